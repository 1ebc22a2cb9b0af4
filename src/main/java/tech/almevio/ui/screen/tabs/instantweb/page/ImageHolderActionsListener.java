/*
 * Callback reporting the URL of a tapped image.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

public interface ImageHolderActionsListener {
    void onImageClicked(String imageUrl);
}
