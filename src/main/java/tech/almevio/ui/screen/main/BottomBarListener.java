/*
 * Callbacks for hiding the bottom bar with alpha, or showing it immediately or with alpha.
 */
package tech.almevio.ui.screen.main;

public interface BottomBarListener {

    void hideBottomBarWithAlpha();

    void showBottomBarImmediately();

    void showBottomBarWithAlpha();

}
