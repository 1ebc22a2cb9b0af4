/*
 * Supplies the screen's analytics object, built around the AnalyticsCore the component obtains
 * from the application component.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import dagger.Provides;

import tech.almevio.interactor.analytics.AnalyticsCore;

@dagger.Module
public class SettingsExperimentalModule {

  @Provides
  ExperimentalSettingsAnalytics provideSettingsExperimentalAnalytics(AnalyticsCore core) {
    return new ExperimentalSettingsAnalytics(core);
  }
}
