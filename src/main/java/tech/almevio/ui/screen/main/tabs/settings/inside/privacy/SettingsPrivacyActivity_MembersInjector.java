/*
 * Stores a SettingsPrivacyPresenter into the activity's injected presenter field, taken either
 * from a provider or from an instance passed in directly.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsPrivacyActivity_MembersInjector implements MembersInjector<SettingsPrivacyActivity> {
  private final Provider<SettingsPrivacyPresenter> presenterProvider;

  public SettingsPrivacyActivity_MembersInjector(Provider<SettingsPrivacyPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsPrivacyActivity> create(Provider<SettingsPrivacyPresenter> presenterProvider) {
    return new SettingsPrivacyActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SettingsPrivacyActivity instance) {
    // Pulls from the provider on every call, so injecting twice gives the activity whatever the
    // provider returns the second time.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SettingsPrivacyActivity instance, Object presenter) {
    // The parameter is typed Object and cast here, so passing anything other than a
    // SettingsPrivacyPresenter fails with ClassCastException.
    instance.presenter = (SettingsPrivacyPresenter) presenter;
  }
}
