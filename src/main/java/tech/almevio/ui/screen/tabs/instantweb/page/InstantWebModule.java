/*
 * Dagger module that builds InstantWebAnalytics from the AnalyticsCore supplied by whichever
 * component installs it.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import dagger.Module;
import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@Module
class InstantWebModule {

    @Provides
    InstantWebAnalytics provideInstantWebAnalytics(AnalyticsCore analyticsCore) {
        return new InstantWebAnalytics(analyticsCore);
    }
}
