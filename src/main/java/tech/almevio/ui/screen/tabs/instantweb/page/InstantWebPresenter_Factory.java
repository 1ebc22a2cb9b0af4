/*
 * Builds an InstantWebPresenter from seven providers, one per constructor argument. The instance
 * get and the static provideInstance call each provider's get once per presenter, in constructor
 * order, so every presenter receives whatever the providers return at that moment; nothing is
 * cached. newInstantWebPresenter takes already-resolved values instead, with the analytics
 * argument typed as Object and cast to InstantWebAnalytics.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.texttospeech.TextToSpeechManager;

public final class InstantWebPresenter_Factory implements Factory<InstantWebPresenter> {
    /**
     * The provider fields follow the constructor's argument order, which must match
     * InstantWebPresenter's constructor.
     */
    private final Provider<SchedulersProvider> schedulersProvider;

    private final Provider<ParserRepository> parserRepositoryProvider;

    private final Provider<SettingsRepository> settingsRepositoryProvider;

    private final Provider<InstantWebRepository> instantWebRepositoryProvider;

    private final Provider<InstantWebAnalytics> instantWebAnalyticsProvider;

    private final Provider<TextToSpeechManager> textToSpeechManagerProvider;

    private final Provider<LeakWatcher> leakWatcherProvider;

    public InstantWebPresenter_Factory(
            Provider<SchedulersProvider> schedulersProvider,
            Provider<ParserRepository> parserRepositoryProvider,
            Provider<SettingsRepository> settingsRepositoryProvider,
            Provider<InstantWebRepository> instantWebRepositoryProvider,
            Provider<InstantWebAnalytics> instantWebAnalyticsProvider,
            Provider<TextToSpeechManager> textToSpeechManagerProvider,
            Provider<LeakWatcher> leakWatcherProvider) {
        this.schedulersProvider = schedulersProvider;
        this.parserRepositoryProvider = parserRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.instantWebRepositoryProvider = instantWebRepositoryProvider;
        this.instantWebAnalyticsProvider = instantWebAnalyticsProvider;
        this.textToSpeechManagerProvider = textToSpeechManagerProvider;
        this.leakWatcherProvider = leakWatcherProvider;
    }

    /**
     * Static equivalent of the constructor, keeping the same argument order.
     */
    public static InstantWebPresenter_Factory create(
            Provider<SchedulersProvider> schedulersProvider,
            Provider<ParserRepository> parserRepositoryProvider,
            Provider<SettingsRepository> settingsRepositoryProvider,
            Provider<InstantWebRepository> instantWebRepositoryProvider,
            Provider<InstantWebAnalytics> instantWebAnalyticsProvider,
            Provider<TextToSpeechManager> textToSpeechManagerProvider,
            Provider<LeakWatcher> leakWatcherProvider) {
        return new InstantWebPresenter_Factory(
                schedulersProvider,
                parserRepositoryProvider,
                settingsRepositoryProvider,
                instantWebRepositoryProvider,
                instantWebAnalyticsProvider,
                textToSpeechManagerProvider,
                leakWatcherProvider);
    }

    /**
     * Delegates to provideInstance with the stored providers, so both paths build presenters the
     * same way.
     */
    @Override
    public InstantWebPresenter get() {
        return provideInstance(
                schedulersProvider,
                parserRepositoryProvider,
                settingsRepositoryProvider,
                instantWebRepositoryProvider,
                instantWebAnalyticsProvider,
                textToSpeechManagerProvider,
                leakWatcherProvider);
    }

    /**
     * Each provider's get runs once here, in argument order. A provider that returns new objects
     * therefore gives each presenter its own instance, while a memoizing one is shared.
     */
    public static InstantWebPresenter provideInstance(
            Provider<SchedulersProvider> schedulersProvider,
            Provider<ParserRepository> parserRepositoryProvider,
            Provider<SettingsRepository> settingsRepositoryProvider,
            Provider<InstantWebRepository> instantWebRepositoryProvider,
            Provider<InstantWebAnalytics> instantWebAnalyticsProvider,
            Provider<TextToSpeechManager> textToSpeechManagerProvider,
            Provider<LeakWatcher> leakWatcherProvider) {
        return new InstantWebPresenter(
                schedulersProvider.get(),
                parserRepositoryProvider.get(),
                settingsRepositoryProvider.get(),
                instantWebRepositoryProvider.get(),
                instantWebAnalyticsProvider.get(),
                textToSpeechManagerProvider.get(),
                leakWatcherProvider.get());
    }

    /**
     * The Object-typed analytics parameter is cast, so any value that is not an
     * InstantWebAnalytics throws ClassCastException.
     */
    public static InstantWebPresenter newInstantWebPresenter(
            SchedulersProvider schedulersProvider,
            ParserRepository parserRepository,
            SettingsRepository settingsRepository,
            InstantWebRepository instantWebRepository,
            Object instantWebAnalytics,
            TextToSpeechManager textToSpeechManager,
            LeakWatcher leakWatcher) {
        return new InstantWebPresenter(
                schedulersProvider,
                parserRepository,
                settingsRepository,
                instantWebRepository,
                (InstantWebAnalytics) instantWebAnalytics,
                textToSpeechManager,
                leakWatcher);
    }
}
