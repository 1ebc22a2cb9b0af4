/*
 * Callbacks to hide the bottom bar or show it for a given panel height.
 */
package tech.almevio.ui.screen.main;

public interface BottomBarScrollListener {

    void hideBottomBar();

    void showBottomBar(int pannelHeight);

}
