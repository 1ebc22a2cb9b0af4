/*
 * Immutable pair of a keyboard height in pixels and a screen orientation value, built by
 * KeyboardHeightProvider for each layout pass.
 */
package tech.almevio.ui.util.keyboard;

public class KeyboardInfo {
    private final int keyboardHeight;
    private final int orientation;

    public KeyboardInfo(int keyBoardHeight, int screenOrientation) {
        keyboardHeight = keyBoardHeight;
        orientation = screenOrientation;
    }

    public int getKeyBoardHeight() {
        return keyboardHeight;
    }

    public int getOrientation() {
        return orientation;
    }
}
