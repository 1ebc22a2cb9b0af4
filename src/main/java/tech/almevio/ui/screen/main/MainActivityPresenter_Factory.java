/*
 * Builds MainActivityPresenter from eight providers, one for each constructor parameter. get
 * delegates to provideInstance, which pulls one value from every provider on each call. Each get
 * therefore yields a new presenter, and whether dependencies are shared depends on how the
 * providers themselves cache. create wraps the constructor, and newMainActivityPresenter builds a
 * presenter from values already in hand.
 */
package tech.almevio.ui.screen.main;

import dagger.internal.Factory;

import javax.inject.Provider;

import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.sharing.SharingDelegate;
import tech.almevio.interactor.texttospeech.TextToSpeechManager;
import tech.almevio.ui.util.keyboard.KeyboardInfoBroadcaster;

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
    private final Provider<SchedulersProvider> schedulersProvider;
    private final Provider<BrowserRepository> browserRepositoryProvider;
    private final Provider<HistoryRepository> historyRepositoryProvider;
    private final Provider<SettingsRepository> settingsRepositoryProvider;
    private final Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider;
    private final Provider<BottomBarAnalytics> analyticsProvider;
    private final Provider<TextToSpeechManager> textToSpeechManagerProvider;
    private final Provider<SharingDelegate> sharingDelegateProvider;

    /**
     * Stores the providers without calling them; nothing is resolved until get.
     */
    public MainActivityPresenter_Factory(Provider<SchedulersProvider> schedulersProvider, Provider<BrowserRepository> browserRepositoryProvider, Provider<HistoryRepository> historyRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider, Provider<BottomBarAnalytics> analyticsProvider, Provider<TextToSpeechManager> textToSpeechManagerProvider, Provider<SharingDelegate> sharingDelegateProvider) {
        this.schedulersProvider = schedulersProvider;
        this.browserRepositoryProvider = browserRepositoryProvider;
        this.historyRepositoryProvider = historyRepositoryProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.keyboardInfoBroadcasterProvider = keyboardInfoBroadcasterProvider;
        this.analyticsProvider = analyticsProvider;
        this.textToSpeechManagerProvider = textToSpeechManagerProvider;
        this.sharingDelegateProvider = sharingDelegateProvider;
    }

    @Override
    public MainActivityPresenter get() {
        return provideInstance(schedulersProvider, browserRepositoryProvider, historyRepositoryProvider, settingsRepositoryProvider, keyboardInfoBroadcasterProvider, analyticsProvider, textToSpeechManagerProvider, sharingDelegateProvider);
    }

    public static MainActivityPresenter_Factory create(Provider<SchedulersProvider> schedulersProvider, Provider<BrowserRepository> browserRepositoryProvider, Provider<HistoryRepository> historyRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider, Provider<BottomBarAnalytics> analyticsProvider, Provider<TextToSpeechManager> textToSpeechManagerProvider, Provider<SharingDelegate> sharingDelegateProvider) {
        // Equivalent to the constructor, with the providers passed through unchanged.
        return new MainActivityPresenter_Factory(schedulersProvider, browserRepositoryProvider, historyRepositoryProvider, settingsRepositoryProvider, keyboardInfoBroadcasterProvider, analyticsProvider, textToSpeechManagerProvider, sharingDelegateProvider);
    }

    public static MainActivityPresenter provideInstance(Provider<SchedulersProvider> schedulersProvider, Provider<BrowserRepository> browserRepositoryProvider, Provider<HistoryRepository> historyRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider, Provider<BottomBarAnalytics> analyticsProvider, Provider<TextToSpeechManager> textToSpeechManagerProvider, Provider<SharingDelegate> sharingDelegateProvider) {
        // Providers are asked in the presenter's parameter order, from schedulers to sharing
        // delegate; a provider that throws stops construction before any presenter exists.
        return new MainActivityPresenter(schedulersProvider.get(), browserRepositoryProvider.get(), historyRepositoryProvider.get(), settingsRepositoryProvider.get(), keyboardInfoBroadcasterProvider.get(), analyticsProvider.get(), textToSpeechManagerProvider.get(), sharingDelegateProvider.get());
    }

    public static MainActivityPresenter newMainActivityPresenter(SchedulersProvider schedulersProvider, BrowserRepository browserRepository, HistoryRepository historyRepository, SettingsRepository settingsRepository, KeyboardInfoBroadcaster keyboardInfoBroadcaster, Object analytics, TextToSpeechManager textToSpeechManager, SharingDelegate sharingDelegate) {
        // The analytics argument is typed Object and cast to BottomBarAnalytics, so passing
        // anything else throws ClassCastException at runtime instead of failing to compile.
        return new MainActivityPresenter(schedulersProvider, browserRepository, historyRepository, settingsRepository, keyboardInfoBroadcaster, (BottomBarAnalytics) analytics, textToSpeechManager, sharingDelegate);
    }
}
