/*
 * Adapts the module's provider method to Dagger's Factory interface. The constructor and create
 * only capture the module and the three providers; get resolves each provider at call time through
 * provideInstance and passes the results to the module. Because nothing is cached, every get call
 * builds a new manager. The proxy method calls the module directly and turns a null result into an
 * exception.
 */
package tech.almevio.interactor.texttospeech;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.settings.SettingsRepository;

public final class TextToSpeechModule_ProvideTextToSpeechManagerFactory implements Factory<TextToSpeechManager> {
  private final TextToSpeechModule module;

  /**
   * Providers are held rather than values so each dependency is fetched afresh on every get.
   */
  private final Provider<SchedulersProvider> schedulersProvider;

  private final Provider<SettingsRepository> settingsRepository;

  private final Provider<InstantWebRepository> instantWebRepository;

  public TextToSpeechModule_ProvideTextToSpeechManagerFactory(
      TextToSpeechModule module,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepository,
      Provider<InstantWebRepository> instantWebRepository) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
    this.settingsRepository = settingsRepository;
    this.instantWebRepository = instantWebRepository;
  }

  @Override
  public TextToSpeechManager get() {
    return provideInstance(
        module,
        schedulersProvider,
        settingsRepository,
        instantWebRepository);
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static TextToSpeechModule_ProvideTextToSpeechManagerFactory create(
      TextToSpeechModule module,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepository,
      Provider<InstantWebRepository> instantWebRepository) {
    return new TextToSpeechModule_ProvideTextToSpeechManagerFactory(
        module, schedulersProvider, settingsRepository, instantWebRepository);
  }

  /**
   * Resolves schedulers, settings and repository providers in that order before calling the
   * module.
   */
  public static TextToSpeechManager provideInstance(
      TextToSpeechModule module,
      Provider<SchedulersProvider> schedulersProvider,
      Provider<SettingsRepository> settingsRepository,
      Provider<InstantWebRepository> instantWebRepository) {
    return proxyProvideTextToSpeechManager(
        module,
        schedulersProvider.get(),
        settingsRepository.get(),
        instantWebRepository.get());
  }

  /** Proxies {@link TextToSpeechModule#provideManager(SchedulersProvider, SettingsRepository, InstantWebRepository)}. */
  public static TextToSpeechManager proxyProvideTextToSpeechManager(
      TextToSpeechModule instance,
      SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      InstantWebRepository instantWebRepository) {
    // Dagger's checkNotNull throws a NullPointerException with this message if the module returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideManager(schedulersProvider, settingsRepository, instantWebRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
