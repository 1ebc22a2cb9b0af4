/*
 * Callback that BaseOmnibox passes to its tips popup through setPopupClickListener.
 */
package tech.almevio.ui.screen.common.omnibox.base;

public interface OmniboxPopupOutsideClickListener {
    void onPopupOutsideClick();
}
