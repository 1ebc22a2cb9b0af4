/*
 * Creates presenters from three providers, pulling a value from each provider on every get. create
 * wraps the providers in a factory. provideInstance and newSettingsAppViewFontPresenter do the
 * same construction as static calls, the first from providers and the second from values already
 * in hand.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;

public final class SettingsAppViewFontPresenter_Factory
    implements Factory<SettingsAppViewFontPresenter> {
  /**
   * The providers are stored unresolved; each is asked for a value only when a presenter is
   * created.
   */
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepository;

  private final Provider<int[]> fontScalePercents;

  public SettingsAppViewFontPresenter_Factory(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepository,
      Provider<int[]> fontScalePercents) {
    this.schedulersProvider = schedulersProvider;
    this.settingsRepository = settingsRepository;
    this.fontScalePercents = fontScalePercents;
  }

  @Override
  public SettingsAppViewFontPresenter get() {
    // Each call builds a new presenter; this factory keeps no instance between calls.
    return provideInstance(schedulersProvider, settingsRepository, fontScalePercents);
  }

  public static SettingsAppViewFontPresenter_Factory create(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepository,
      Provider<int[]> fontScalePercents) {
    return new SettingsAppViewFontPresenter_Factory(
        schedulersProvider, settingsRepository, fontScalePercents);
  }

  public static SettingsAppViewFontPresenter newSettingsAppViewFontPresenter(
      SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      int[] fontScalePercents) {
    return new SettingsAppViewFontPresenter(
        schedulersProvider, settingsRepository, fontScalePercents);
  }

  /**
   * Calls get() on each provider in argument order, schedulers, repository, then the scale array,
   * so any provider cost is paid on every presenter.
   */
  public static SettingsAppViewFontPresenter provideInstance(
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepository,
      Provider<int[]> fontScalePercents) {
    return new SettingsAppViewFontPresenter(
        schedulersProvider.get(), settingsRepository.get(), fontScalePercents.get());
  }
}
