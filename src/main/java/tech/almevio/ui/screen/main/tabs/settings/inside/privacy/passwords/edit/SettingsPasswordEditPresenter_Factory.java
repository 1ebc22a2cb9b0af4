/*
 * Builds SettingsPasswordEditPresenter instances from five providers, one per constructor
 * argument. get and provideInstance pull a value from each provider on every call and construct a
 * new presenter. create only wraps the providers, and newSettingsPasswordEditPresenter takes
 * values that are already resolved.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.passwords.PasswordsRepository;

public final class SettingsPasswordEditPresenter_Factory
    implements Factory<SettingsPasswordEditPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<PasswordsRepository> passwordsRepository;

  private final Provider<SettingsPasswordEditAnalytics> settingsAnalytics;

  private final Provider<PasswordEntry> passwordEntry;

  /**
   * Holds the boxed index, which provideInstance unboxes, so a null from this provider would throw
   * NullPointerException before the constructor runs.
   */
  private final Provider<Integer> passwordIndex;

  public SettingsPasswordEditPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<PasswordsRepository> passwordsRepository,
      Provider<SettingsPasswordEditAnalytics> settingsAnalytics,
      Provider<PasswordEntry> passwordEntry,
      Provider<Integer> passwordIndex) {
    this.schedulersProvider = schedulersProvider;
    this.passwordsRepository = passwordsRepository;
    this.settingsAnalytics = settingsAnalytics;
    this.passwordEntry = passwordEntry;
    this.passwordIndex = passwordIndex;
  }

  @Override
  public SettingsPasswordEditPresenter get() {
    // No caching here, so each get yields a separate presenter with its own stored password.
    return provideInstance(
        schedulersProvider, passwordsRepository, settingsAnalytics, passwordEntry, passwordIndex);
  }

  public static SettingsPasswordEditPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<PasswordsRepository> passwordsRepository,
      Provider<SettingsPasswordEditAnalytics> settingsAnalytics,
      Provider<PasswordEntry> passwordEntry,
      Provider<Integer> passwordIndex) {
    return new SettingsPasswordEditPresenter(
        schedulersProvider.get(),
        passwordsRepository.get(),
        settingsAnalytics.get(),
        passwordEntry.get(),
        passwordIndex.get());
  }

  public static SettingsPasswordEditPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<PasswordsRepository> passwordsRepository,
      Provider<SettingsPasswordEditAnalytics> settingsAnalytics,
      Provider<PasswordEntry> passwordEntry,
      Provider<Integer> passwordIndex) {
    return new SettingsPasswordEditPresenter_Factory(
        schedulersProvider,
        passwordsRepository,
        settingsAnalytics,
        passwordEntry,
        passwordIndex);
  }

  public static SettingsPasswordEditPresenter newSettingsPasswordEditPresenter(
      SchedulersProvider schedulersProvider,
      PasswordsRepository passwordsRepository,
      Object settingsAnalytics,
      PasswordEntry entry,
      int index) {
    // The analytics argument arrives as Object and is cast, so a wrong type throws
    // ClassCastException here.
    return new SettingsPasswordEditPresenter(
        schedulersProvider, passwordsRepository, (SettingsPasswordEditAnalytics) settingsAnalytics, entry, index);
  }
}
