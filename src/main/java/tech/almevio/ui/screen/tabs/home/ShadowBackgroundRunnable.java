/*
 * Runnable that switches a HomeOmniboxView to its shadow background; HomeFragment runs it when the
 * keyboard animation ends.
 */
package tech.almevio.ui.screen.tabs.home;

import tech.almevio.ui.screen.common.omnibox.home.HomeOmniboxView;

final class ShadowBackgroundRunnable implements Runnable {

    private final HomeOmniboxView view;

    private ShadowBackgroundRunnable(HomeOmniboxView view) {
        this.view = view;
    }

    static Runnable create(HomeOmniboxView view) {
        return new ShadowBackgroundRunnable(view);
    }

    @Override
    public void run() {
        view.showShadowBackground();
    }
}
