/*
 * Contract with two argument-free methods, makeAdjustNothing and makeAdjustResize.
 */
package tech.almevio.ui.screen.common.keyboard;

public interface KeyboardResizable {

    void makeAdjustNothing();

    void makeAdjustResize();
}
