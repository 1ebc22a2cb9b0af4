/*
 * Dagger factory for the router. It keeps one provider per constructor dependency and builds a new
 * router on every get(), pulling each dependency once per build.
 */
package tech.almevio.navigation;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.settings.SettingsRepository;

public final class MarlinNavigationRouter_Factory implements Factory<MarlinNavigationRouter> {
  private final Provider<ParserRepository> parserProvider;

  private final Provider<SettingsRepository> settingsProvider;

  private final Provider<SchedulersProvider> schedulersProvider;

  public MarlinNavigationRouter_Factory(
      Provider<ParserRepository> parserProvider, Provider<SettingsRepository> settingsProvider, Provider<SchedulersProvider> schedulersProvider) {
    this.parserProvider = parserProvider;
    this.settingsProvider = settingsProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public MarlinNavigationRouter get() {
    // Nothing is cached: each call yields a distinct router, and because the constructor registers
    // itself, the newest router becomes the global throttle factory.
    return provideInstance(parserProvider, settingsProvider, schedulersProvider);
  }

  public static MarlinNavigationRouter_Factory create(
      Provider<ParserRepository> parserProvider, Provider<SettingsRepository> settingsProvider, Provider<SchedulersProvider> schedulersProvider) {
    return new MarlinNavigationRouter_Factory(parserProvider, settingsProvider, schedulersProvider);
  }

  /**
   * Builds directly from ready instances without the providers; it still runs the router
   * constructor, which registers the new router as the global throttle factory.
   */
  public static MarlinNavigationRouter newMarlinNavigationRouter(ParserRepository parser, SettingsRepository settings, SchedulersProvider schedulers) {
    return new MarlinNavigationRouter(parser, settings, schedulers);
  }

  /**
   * Calls get() on each provider in parameter order before constructing the router.
   */
  public static MarlinNavigationRouter provideInstance(
      Provider<ParserRepository> parserProvider, Provider<SettingsRepository> settingsProvider, Provider<SchedulersProvider> schedulersProvider) {
    return new MarlinNavigationRouter(parserProvider.get(), settingsProvider.get(), schedulersProvider.get());
  }
}
