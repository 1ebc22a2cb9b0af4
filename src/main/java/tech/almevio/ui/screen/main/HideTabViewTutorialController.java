/*
 * Controls the tutorial's helping arrow: show it, hide it, or ask whether it is showing.
 */
package tech.almevio.ui.screen.main;

public interface HideTabViewTutorialController {
    void hideHelpingArrow();

    boolean isHelpingArrowShowing();

    void showHelpingArrow();
}
