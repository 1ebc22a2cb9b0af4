/*
 * Two page-load actions BaseOmnibox stores in a protected field for subclasses.
 */
package tech.almevio.ui.screen.common.omnibox.base;

public interface PageLoadableView {
    void cancelLoading();

    void reloadPage();
}
