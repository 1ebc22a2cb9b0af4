package tech.almevio.ui.screen.common.keyboard;

public interface KeyboardHeightListener {

    /**
     * @param newKeyboardHeightInPx The new keyboard height in pixels.
     */
    void onKeyboardHeightChanged(int newKeyboardHeightInPx);
}
