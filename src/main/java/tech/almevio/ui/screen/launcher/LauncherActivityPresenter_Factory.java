/*
 * Builds LauncherPresenter instances from three providers: schedulers, settings and analytics. get
 * and provideInstance resolve every provider on each call, so each call returns a new presenter
 * with freshly fetched dependencies.
 */
package tech.almevio.ui.screen.launcher;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;

public final class LauncherActivityPresenter_Factory implements Factory<LauncherPresenter> {
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<FavouritesAnalytics> favouritesAnalyticsProvider;

  /**
   * The providers are only stored here; nothing is fetched from them until get is called.
   */
  public LauncherActivityPresenter_Factory(Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavouritesAnalytics> favouritesAnalyticsProvider) {
    this.schedulersProvider = schedulersProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.favouritesAnalyticsProvider = favouritesAnalyticsProvider;
  }

  @Override
  public LauncherPresenter get() {
    return provideInstance(schedulersProvider, settingsRepositoryProvider, favouritesAnalyticsProvider);
  }

  /**
   * Static factory with the same result as the constructor.
   */
  public static LauncherActivityPresenter_Factory create(Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavouritesAnalytics> favouritesAnalyticsProvider) {
    return new LauncherActivityPresenter_Factory(schedulersProvider, settingsRepositoryProvider, favouritesAnalyticsProvider);
  }

  public static LauncherPresenter provideInstance(Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<FavouritesAnalytics> favouritesAnalyticsProvider) {
    // Arguments follow the presenter constructor's order: schedulers, settings repository, then
    // analytics.
    return new LauncherPresenter(schedulersProvider.get(), settingsRepositoryProvider.get(), favouritesAnalyticsProvider.get());
  }

  /**
   * Takes values that are already resolved. The analytics argument is typed Object and cast, so an
   * argument that is not a FavouritesAnalytics throws ClassCastException.
   */
  public static LauncherPresenter newLauncherActivityPresenter(SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      Object favouritesAnalytics) {
    return new LauncherPresenter(schedulersProvider, settingsRepository, (FavouritesAnalytics) favouritesAnalytics);
  }
}
