/*
 * Home screen tips analytics; it adds nothing to TipsAnalytics and is built by HomeFragmentModule.
 */
package tech.almevio.ui.screen.tabs.home;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.common.omnibox.base.tips.TipsAnalytics;

class HomeFragmentAnalytics extends TipsAnalytics {
    HomeFragmentAnalytics(AnalyticsCore analyticsCore) {
        super(analyticsCore);
    }
}
