/*
 * Turns a bottom bar selection into a readable label and logs one analytics event per click
 * through the shared AnalyticsCore.
 */
package tech.almevio.ui.screen.main;

import tech.almevio.interactor.analytics.AnalyticsCore;

class BottomBarAnalytics {

    private final AnalyticsCore analyticsCore;

    BottomBarAnalytics(AnalyticsCore analyticsCore) {
        this.analyticsCore = analyticsCore;
    }

    void trackBottomBarClick(BottomBarItem item) {
        String state;
        switch (item) {
            case ALL:
                state = "All tabs";
                break;
            case FAVOURITES:
                state = "Favourites";
                break;
            case HISTORY:
                state = "History";
                break;
            case DOWNLOADS:
                state = "Downloads";
                break;
            // Any value not matched above falls through to the Settings label, so state is always
            // set before logging; a null item throws NullPointerException at the switch instead.
            default:
            case SETTINGS:
                state = "Settings";
                break;
        }
        // Example: HISTORY logs the event "Click on bottom bar item: History".
        analyticsCore.logEvent(String.format("Click on bottom bar item: %s", state));
    }

}
