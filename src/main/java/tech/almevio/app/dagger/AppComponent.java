/*
 * Declares the app-wide Dagger graph. The listed modules supply the bindings, and Dagger generates
 * DaggerAppComponent, whose builder App fills with the modules that take constructor arguments.
 * Each method here is a provision method returning one object from that graph. Only types returned
 * here can be injected by components that depend on this one, so a binding added to a module stays
 * hidden from screens until a matching method is added.
 */
package tech.almevio.app.dagger;

import dagger.Component;

import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.analytics.AnalyticsModule;
import tech.almevio.interactor.browser.BrowserModule;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.network.NetworkModule;
import tech.almevio.interactor.common.network.OkHttpModule;
import tech.almevio.interactor.common.rx.SchedulerModule;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.storage.StorageModule;
import tech.almevio.interactor.downloads.DownloadModule;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.interactor.firebase.FirebaseRemoteConfigModule;
import tech.almevio.interactor.firebase.FirebaseRemoteConfigRepository;
import tech.almevio.interactor.history.HistoryModule;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.instantweb.InstantWebModule;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.leaking.LeakCanaryModule;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.interactor.parser.ParserModule;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.passwords.PasswordsModule;
import tech.almevio.interactor.passwords.PasswordsRepository;
import tech.almevio.interactor.plugins.MarlinPluginsModule;
import tech.almevio.interactor.proxy.MarlinProxyInitializer;
import tech.almevio.interactor.proxy.MarlinProxyModule;
import tech.almevio.interactor.search.SearchModule;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.interactor.settings.SettingsModule;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.texttospeech.TextToSpeechManager;
import tech.almevio.interactor.texttospeech.TextToSpeechModule;
import tech.almevio.plugins.PluginManager;
import tech.almevio.ui.util.keyboard.KeyboardBroadcasterModule;
import tech.almevio.ui.util.keyboard.KeyboardInfoBroadcaster;

/**
 * Application-wide graph; the screen and service components depend on it and reach its objects
 * through these provision methods.
 */
@Component(modules = {
        NetworkModule.class,
        OkHttpModule.class,
        ParserModule.class,
        SchedulerModule.class,
        SearchModule.class,
        HistoryModule.class,
        BrowserModule.class,
        StorageModule.class,
        SettingsModule.class,
        KeyboardBroadcasterModule.class,
        DownloadModule.class,
        PasswordsModule.class,
        AnalyticsModule.class,
        LeakCanaryModule.class,
        MarlinProxyModule.class,
        FirebaseRemoteConfigModule.class,
        InstantWebModule.class,
        TextToSpeechModule.class,
        MarlinPluginsModule.class
})
public interface AppComponent {

    // Dagger implements each method by building the object from the module bindings; whether
    // repeat calls share one instance depends on the scopes declared in those modules.
    AnalyticsCore analyticsCore();

    BrowserRepository browserRepository();

    DownloadRepository downloadRepository();

    FirebaseRemoteConfigRepository firebaseRemoteConfigRepository();

    HistoryRepository historyRepository();

    InstantWebRepository instantWebRepository();

    KeyboardInfoBroadcaster keyboardInfoBroadcaster();

    LeakWatcher leakWatcher();

    ParserRepository parserRepository();

    PasswordsRepository passwordsRepository();

    PluginManager pluginManager();

    // Dependent components match these methods by return type, not by method name, so
    // proxyInitializer and schedulerProvider can be named apart from their types.
    MarlinProxyInitializer proxyInitializer();

    SchedulersProvider schedulerProvider();

    SearchRepository searchRepository();

    SettingsRepository settingsRepository();

    // Removing any method here breaks every dependent component that injects that type.
    TextToSpeechManager textToSpeechManager();
}
