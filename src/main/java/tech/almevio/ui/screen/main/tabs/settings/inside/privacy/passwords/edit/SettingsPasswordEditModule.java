/*
 * Supplies the entry being edited and its list index, both fixed at construction from the
 * activity's intent, plus an analytics object built from the graph's AnalyticsCore.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import dagger.Module;
import dagger.Provides;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.interactor.analytics.AnalyticsCore;

@Module
class SettingsPasswordEditModule {
  private final PasswordEntry entry;
  private final int index;

  SettingsPasswordEditModule(PasswordEntry entry, int index) {
    this.entry = entry;
    this.index = index;
  }

  @Provides PasswordEntry provideEntry() {
    return entry;
  }

  @Provides SettingsPasswordEditAnalytics provideSettingsAnalytics(AnalyticsCore analyticsCore) {
    return new SettingsPasswordEditAnalytics(analyticsCore);
  }

  /**
   * The activity has already rejected negative indexes before it constructs this module.
   */
  @Provides int provideIndex() {
    return index;
  }
}
