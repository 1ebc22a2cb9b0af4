/*
 * Receives the swipe offset as it changes and the event of a full swipe.
 */
package tech.almevio.ui.screen.common.recyclerview.swipemenu;

public interface SwipeCallback {
    void onSwipedOut();
    void onSwipeChanged(int offset);
}
