/*
 * Callback fired when the hide tab is released after a drag at or past the threshold.
 */
package tech.almevio.ui.screen.main.hidetab;

public interface OnHideTabListener {

    void onHideTab();
}
