/*
 * Wires the application's object graph. A Builder collects module instances: it fills in defaults
 * for some and refuses to build when certain others are missing, and build() passes them to a
 * private constructor. initialize wraps every module factory in DoubleCheck.provider, so each
 * binding is created lazily on its first get() and the same instance is returned afterwards for
 * the life of the component. Dependency providers are handed to the factories of the bindings that
 * need them, so the schedulers, shared preferences and settings repository are each shared by
 * several consumers. The public accessors just call get() on the matching provider.
 */
package tech.almevio.app.dagger;

import android.content.SharedPreferences;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.crashlytics.android.answers.Answers;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import tech.almevio.domain.parser.ParserService;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.interactor.analytics.AnalyticsModule;
import tech.almevio.interactor.analytics.AnalyticsModule_ProvideAnalyticsCoreFactory;
import tech.almevio.interactor.analytics.AnalyticsModule_ProvideFabricAnalyticsFactory;
import tech.almevio.interactor.analytics.AnalyticsModule_ProvideFacebookAnalyticsFactory;
import tech.almevio.interactor.analytics.AnalyticsModule_ProvideFirebaseAnalyticsFactory;
import tech.almevio.interactor.browser.BrowserModule;
import tech.almevio.interactor.browser.BrowserModule_ProvideBrowserRepositoryFactory;
import tech.almevio.interactor.browser.BrowserModule_ProvideDefaultLinksFactory;
import tech.almevio.interactor.browser.BrowserRepository;
import tech.almevio.interactor.common.network.NetworkModule;
import tech.almevio.interactor.common.network.NetworkModule_ProvideGsonFactory;
import tech.almevio.interactor.common.network.NetworkModule_ProvideHttpLoggingInterceptorFactory;
import tech.almevio.interactor.common.network.NetworkModule_ProvideRetrofitFactory;
import tech.almevio.interactor.common.network.NetworkModule_ProviderCallAdapterFactoryFactory;
import tech.almevio.interactor.common.network.OkHttpModule;
import tech.almevio.interactor.common.network.OkHttpModule_ProvideOkHttpClientFactory;
import tech.almevio.interactor.common.network.service.ServiceInterceptor;
import tech.almevio.interactor.common.network.service.ServiceInterceptor_Factory;
import tech.almevio.interactor.common.rx.SchedulerModule;
import tech.almevio.interactor.common.rx.SchedulerModule_ProvideSchedulerProviderFactory;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.storage.StorageModule;
import tech.almevio.interactor.common.storage.StorageModule_ProvideRootDirFactory;
import tech.almevio.interactor.common.storage.StorageModule_ProvidesSharedPreferencesFactory;
import tech.almevio.interactor.downloads.DownloadModule;
import tech.almevio.interactor.downloads.DownloadModule_ProvideDownloadRepositoryFactory;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.interactor.firebase.FirebaseRemoteConfigModule;
import tech.almevio.interactor.firebase.FirebaseRemoteConfigModule_ProvideFirebaseRemoteConfigRepositoryFactory;
import tech.almevio.interactor.firebase.FirebaseRemoteConfigRepository;
import tech.almevio.interactor.history.HistoryModule;
import tech.almevio.interactor.history.HistoryModule_ProvideHistoryRepositoryFactory;
import tech.almevio.interactor.history.HistoryRepository;
import tech.almevio.interactor.instantweb.InstantWebModule;
import tech.almevio.interactor.instantweb.InstantWebModule_ProvideInstantWebRepositoryFactory;
import tech.almevio.interactor.instantweb.InstantWebRepository;
import tech.almevio.interactor.leaking.LeakCanaryModule;
import tech.almevio.interactor.leaking.LeakCanaryModule_ProvideLeakWatcherFactory;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.interactor.parser.ParserModule;
import tech.almevio.interactor.parser.ParserModule_ProvideParserRepositoryFactory;
import tech.almevio.interactor.parser.ParserModule_ProvideParserServiceFactory;
import tech.almevio.interactor.parser.ParserRepository;
import tech.almevio.interactor.passwords.PasswordsModule;
import tech.almevio.interactor.passwords.PasswordsModule_ProvidePasswordsRepositoryFactory;
import tech.almevio.interactor.passwords.PasswordsRepository;
import tech.almevio.interactor.plugins.MarlinPluginsModule;
import tech.almevio.interactor.plugins.MarlinPluginsModule_ProvidePluginFactoryFactory;
import tech.almevio.interactor.plugins.MarlinPluginsModule_ProvidePluginManagerFactory;
import tech.almevio.interactor.proxy.MarlinProxyInitializer;
import tech.almevio.interactor.proxy.MarlinProxyModule;
import tech.almevio.interactor.proxy.MarlinProxyModule_ProvideMarlinProxyInitializerFactory;
import tech.almevio.interactor.search.SearchModule;
import tech.almevio.interactor.search.SearchModule_ProvideSearchRepositoryFactory;
import tech.almevio.interactor.search.SearchRepository;
import tech.almevio.interactor.settings.SettingsModule;
import tech.almevio.interactor.settings.SettingsModule_ProvideSettingsRepositoryFactory;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.interactor.texttospeech.TextToSpeechManager;
import tech.almevio.interactor.texttospeech.TextToSpeechModule;
import tech.almevio.interactor.texttospeech.TextToSpeechModule_ProvideTextToSpeechManagerFactory;
import tech.almevio.plugins.PluginFactory;
import tech.almevio.plugins.PluginManager;
import tech.almevio.ui.util.keyboard.KeyboardBroadcasterModule;
import tech.almevio.ui.util.keyboard.KeyboardBroadcasterModule_ProvideKeyboardInfoBroadcasterFactory;
import tech.almevio.ui.util.keyboard.KeyboardInfoBroadcaster;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Every provider field is assigned exactly once, inside initialize, before any accessor can run,
   * because the constructor is private and does nothing but call initialize.
   */
  private Provider<ServiceInterceptor> serviceInterceptorProvider;

  private Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<CallAdapter.Factory> callAdapterFactoryProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ParserService> parserServiceProvider;

  /**
   * This one schedulers instance goes to the parser, history, browser, download and text-to-speech
   * factories, so all of them hold the same object.
   */
  private Provider<SchedulersProvider> schedulersProvider;

  private Provider<ParserRepository> parserRepositoryProvider;

  private Provider<SearchRepository> searchRepositoryProvider;

  private Provider<HistoryRepository> historyRepositoryProvider;

  /**
   * Raw-typed; its only consumer is the browser repository factory in initialize.
   */
  private Provider defaultLinksProvider;

  private Provider<BrowserRepository> browserRepositoryProvider;

  /**
   * Shared by the settings repository factory and the plugin manager factory.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Shared by the proxy initializer factory and the text-to-speech manager factory.
   */
  private Provider<SettingsRepository> settingsRepositoryProvider;

  private Provider<KeyboardInfoBroadcaster> keyboardInfoBroadcasterProvider;

  private Provider<File> rootDirProvider;

  private Provider<DownloadRepository> downloadRepositoryProvider;

  private Provider<PasswordsRepository> passwordsRepositoryProvider;

  private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

  private Provider<AppEventsLogger> facebookAnalyticsProvider;

  private Provider<Answers> fabricAnalyticsProvider;

  private Provider<AnalyticsCore> analyticsCoreProvider;

  private Provider<LeakWatcher> leakWatcherProvider;

  private Provider<MarlinProxyInitializer> proxyInitializerProvider;

  private Provider<FirebaseRemoteConfigRepository> firebaseRemoteConfigRepositoryProvider;

  private Provider<InstantWebRepository> instantWebRepositoryProvider;

  private Provider<TextToSpeechManager> textToSpeechManagerProvider;

  private Provider<PluginFactory> pluginFactoryProvider;

  private Provider<PluginManager> pluginManagerProvider;

  /**
   * Reachable only through Builder.build(), which has already filled in or checked every module
   * field that initialize reads.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters here. Each factory receives its dependencies' provider fields at the
   * moment it is created, so a dependency must be assigned above its consumer. If the
   * okHttpClientProvider block moved above the two interceptor blocks, null would be passed into
   * that factory. Nothing is instantiated in this method; DoubleCheck defers every creation to the
   * first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Needs no module, so its factory is created without any builder argument.
    this.serviceInterceptorProvider =
        DoubleCheck.provider(ServiceInterceptor_Factory.create());

    this.httpLoggingInterceptorProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideHttpLoggingInterceptorFactory.create(builder.networkModule));

    // The client factory holds providers for both interceptors assigned just above, together with
    // the OkHttp module.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpModule_ProvideOkHttpClientFactory.create(
                builder.okHttpModule, serviceInterceptorProvider, httpLoggingInterceptorProvider));

    this.callAdapterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProviderCallAdapterFactoryFactory.create(builder.networkModule));

    // Gson, the call adapter factory and the logging interceptor all come from the same
    // NetworkModule instance held by the builder.
    this.gsonProvider = DoubleCheck.provider(NetworkModule_ProvideGsonFactory.create(builder.networkModule));

    // Combines the client, call adapter factory and Gson providers. The parser service factory
    // below is the only consumer of retrofitProvider in this graph.
    this.retrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideRetrofitFactory.create(
                builder.networkModule, okHttpClientProvider, callAdapterFactoryProvider, gsonProvider));

    this.parserServiceProvider =
        DoubleCheck.provider(
            ParserModule_ProvideParserServiceFactory.create(builder.parserModule, retrofitProvider));

    // Assigned before any repository that needs schedulers, which keeps the ordering rule of this
    // method intact.
    this.schedulersProvider =
        DoubleCheck.provider(SchedulerModule_ProvideSchedulerProviderFactory.create(builder.schedulerModule));

    // Dependency chain: parser repository, then parser service, then Retrofit, then the OkHttp
    // client and its interceptors. All of these are singletons scoped to this component.
    this.parserRepositoryProvider =
        DoubleCheck.provider(
            ParserModule_ProvideParserRepositoryFactory.create(
                builder.parserModule, parserServiceProvider, schedulersProvider));

    // Depends on nothing but its module.
    this.searchRepositoryProvider =
        DoubleCheck.provider(SearchModule_ProvideSearchRepositoryFactory.create(builder.searchModule));

    this.historyRepositoryProvider =
        DoubleCheck.provider(
            HistoryModule_ProvideHistoryRepositoryFactory.create(
                builder.historyModule, schedulersProvider));

    // Default links are a separate lazily created singleton, so they are built at most once per
    // component even if other consumers are added later.
    this.defaultLinksProvider =
        DoubleCheck.provider(BrowserModule_ProvideDefaultLinksFactory.create(builder.browserModule));

    // Receives the shared schedulers and the default links provider assigned just above.
    this.browserRepositoryProvider =
        DoubleCheck.provider(
            BrowserModule_ProvideBrowserRepositoryFactory.create(
                builder.browserModule, schedulersProvider, defaultLinksProvider));

    // Shared preferences and the root directory both come from the one StorageModule that the
    // builder requires.
    this.sharedPreferencesProvider =
        DoubleCheck.provider(
            StorageModule_ProvidesSharedPreferencesFactory.create(builder.storageModule));

    this.settingsRepositoryProvider =
        DoubleCheck.provider(
            SettingsModule_ProvideSettingsRepositoryFactory.create(
                builder.settingsModule, sharedPreferencesProvider));

    // Needs only its module; the KeyboardBroadcasterModule gets a default instance when none was
    // set.
    this.keyboardInfoBroadcasterProvider =
        DoubleCheck.provider(
            KeyboardBroadcasterModule_ProvideKeyboardInfoBroadcasterFactory.create(
                builder.keyboardBroadcasterModule));

    this.rootDirProvider =
        DoubleCheck.provider(StorageModule_ProvideRootDirFactory.create(builder.storageModule));

    // The download repository takes the parser repository provider, so it depends on the whole
    // parser and network chain above as well as on the root directory and schedulers.
    this.downloadRepositoryProvider =
        DoubleCheck.provider(
            DownloadModule_ProvideDownloadRepositoryFactory.create(
                builder.downloadModule,
                rootDirProvider,
                schedulersProvider,
                parserRepositoryProvider));

    // Depends only on its module.
    this.passwordsRepositoryProvider =
        DoubleCheck.provider(
            PasswordsModule_ProvidePasswordsRepositoryFactory.create(builder.passwordsModule));

    // The three analytics clients are separate singletons, all produced by the single
    // AnalyticsModule that the builder requires.
    this.firebaseAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideFirebaseAnalyticsFactory.create(builder.analyticsModule));

    this.facebookAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideFacebookAnalyticsFactory.create(builder.analyticsModule));

    this.fabricAnalyticsProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideFabricAnalyticsFactory.create(builder.analyticsModule));

    // The core receives providers for all three clients, so each client stays one instance whether
    // it is reached through the core or elsewhere.
    this.analyticsCoreProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvideAnalyticsCoreFactory.create(
                builder.analyticsModule,
                firebaseAnalyticsProvider,
                facebookAnalyticsProvider,
                fabricAnalyticsProvider));

    // Comes from a required module; build() fails when no LeakCanaryModule was set.
    this.leakWatcherProvider =
        DoubleCheck.provider(LeakCanaryModule_ProvideLeakWatcherFactory.create(builder.leakCanaryModule));

    // The proxy initializer reads from the shared settings repository provider, which is assigned
    // earlier in this method.
    this.proxyInitializerProvider =
        DoubleCheck.provider(
            MarlinProxyModule_ProvideMarlinProxyInitializerFactory.create(
                builder.marlinProxyModule, settingsRepositoryProvider));

    // Needs only its module, which gets a default instance when unset.
    this.firebaseRemoteConfigRepositoryProvider =
        DoubleCheck.provider(
            FirebaseRemoteConfigModule_ProvideFirebaseRemoteConfigRepositoryFactory.create(
                builder.firebaseRemoteConfigModule));

    this.instantWebRepositoryProvider =
        DoubleCheck.provider(
            InstantWebModule_ProvideInstantWebRepositoryFactory.create(builder.instantWebModule));

    // Takes the shared schedulers and settings plus the instant web repository, which must be
    // assigned above this line, as it is.
    this.textToSpeechManagerProvider =
        DoubleCheck.provider(
            TextToSpeechModule_ProvideTextToSpeechManagerFactory.create(
                builder.textToSpeechModule,
                schedulersProvider,
                settingsRepositoryProvider,
                instantWebRepositoryProvider));

    // The plugin factory must exist before the plugin manager that consumes it.
    this.pluginFactoryProvider =
        DoubleCheck.provider(
            MarlinPluginsModule_ProvidePluginFactoryFactory.create(builder.marlinPluginsModule));

    // The plugin manager uses the same shared preferences instance as the settings repository,
    // plus the plugin factory.
    this.pluginManagerProvider =
        DoubleCheck.provider(
            MarlinPluginsModule_ProvidePluginManagerFactory.create(
                builder.marlinPluginsModule, sharedPreferencesProvider, pluginFactoryProvider));
  }

  /**
   * Each accessor returns the DoubleCheck-cached instance, so repeated calls on one component
   * yield the same object. A component from another build() call has its own instances.
   */
  @Override
  public AnalyticsCore analyticsCore() {
    return analyticsCoreProvider.get();
  }

  @Override
  public BrowserRepository browserRepository() {
    return browserRepositoryProvider.get();
  }

  @Override
  public DownloadRepository downloadRepository() {
    // The first call can build the parser repository and the network stack behind it, because of
    // the dependency chain set up in initialize.
    return downloadRepositoryProvider.get();
  }

  @Override
  public FirebaseRemoteConfigRepository firebaseRemoteConfigRepository() {
    return firebaseRemoteConfigRepositoryProvider.get();
  }

  @Override
  public HistoryRepository historyRepository() {
    return historyRepositoryProvider.get();
  }

  @Override
  public InstantWebRepository instantWebRepository() {
    return instantWebRepositoryProvider.get();
  }

  @Override
  public KeyboardInfoBroadcaster keyboardInfoBroadcaster() {
    return keyboardInfoBroadcasterProvider.get();
  }

  @Override
  public LeakWatcher leakWatcher() {
    return leakWatcherProvider.get();
  }

  @Override
  public ParserRepository parserRepository() {
    // Returns the same repository instance that was injected into the download repository.
    return parserRepositoryProvider.get();
  }

  @Override
  public PasswordsRepository passwordsRepository() {
    return passwordsRepositoryProvider.get();
  }

  @Override
  public PluginManager pluginManager() {
    // Plugin manager and settings repository observe the same shared preferences object.
    return pluginManagerProvider.get();
  }

  @Override
  public MarlinProxyInitializer proxyInitializer() {
    // Returns the initializer built from the shared settings repository.
    return proxyInitializerProvider.get();
  }

  @Override
  public SchedulersProvider schedulerProvider() {
    // Returns the very instance injected into the repositories, not a new one.
    return schedulersProvider.get();
  }

  @Override
  public SearchRepository searchRepository() {
    return searchRepositoryProvider.get();
  }

  @Override
  public SettingsRepository settingsRepository() {
    // Same instance that the proxy initializer and the text-to-speech manager received.
    return settingsRepositoryProvider.get();
  }

  @Override
  public TextToSpeechManager textToSpeechManager() {
    return textToSpeechManagerProvider.get();
  }

  /**
   * Collects module instances before the component exists. Setters reject null through
   * Preconditions.checkNotNull, so a module can be left unset but never set to null. Six modules
   * have no default and must be supplied: Browser, Storage, Analytics, LeakCanary, TextToSpeech
   * and MarlinPlugins.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private OkHttpModule okHttpModule;

    private ParserModule parserModule;

    private SchedulerModule schedulerModule;

    private SearchModule searchModule;

    private HistoryModule historyModule;

    private BrowserModule browserModule;

    private StorageModule storageModule;

    private SettingsModule settingsModule;

    private KeyboardBroadcasterModule keyboardBroadcasterModule;

    private DownloadModule downloadModule;

    private PasswordsModule passwordsModule;

    private AnalyticsModule analyticsModule;

    private LeakCanaryModule leakCanaryModule;

    private MarlinProxyModule marlinProxyModule;

    private FirebaseRemoteConfigModule firebaseRemoteConfigModule;

    private InstantWebModule instantWebModule;

    private TextToSpeechModule textToSpeechModule;

    private MarlinPluginsModule marlinPluginsModule;

    /**
     * Private, so a builder is only obtained through DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Fills each unset optional module with a new instance and stores it back in the builder. A
     * second build() on the same builder therefore reuses those module objects but still creates a
     * separate component with its own singletons. Checks run in field order and stop at the first
     * missing required module. For example, with both BrowserModule and AnalyticsModule unset, the
     * exception names BrowserModule and AnalyticsModule is never checked.
     */
    public AppComponent build() {
      // Optional modules are created with their no-argument constructors only when the caller
      // supplied none.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (okHttpModule == null) {
        this.okHttpModule = new OkHttpModule();
      }
      if (parserModule == null) {
        this.parserModule = new ParserModule();
      }
      if (schedulerModule == null) {
        this.schedulerModule = new SchedulerModule();
      }
      if (searchModule == null) {
        this.searchModule = new SearchModule();
      }
      if (historyModule == null) {
        this.historyModule = new HistoryModule();
      }
      // A required module has no default; the exception message carries the module's canonical
      // class name.
      if (browserModule == null) {
        throw new IllegalStateException(BrowserModule.class.getCanonicalName() + " must be set");
      }
      if (storageModule == null) {
        throw new IllegalStateException(StorageModule.class.getCanonicalName() + " must be set");
      }
      if (settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (keyboardBroadcasterModule == null) {
        this.keyboardBroadcasterModule = new KeyboardBroadcasterModule();
      }
      if (downloadModule == null) {
        this.downloadModule = new DownloadModule();
      }
      if (passwordsModule == null) {
        this.passwordsModule = new PasswordsModule();
      }
      // Also required; an unset analytics module stops the build even if every optional module is
      // present.
      if (analyticsModule == null) {
        throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      if (leakCanaryModule == null) {
        throw new IllegalStateException(LeakCanaryModule.class.getCanonicalName() + " must be set");
      }
      if (marlinProxyModule == null) {
        this.marlinProxyModule = new MarlinProxyModule();
      }
      if (firebaseRemoteConfigModule == null) {
        this.firebaseRemoteConfigModule = new FirebaseRemoteConfigModule();
      }
      if (instantWebModule == null) {
        this.instantWebModule = new InstantWebModule();
      }
      // The text-to-speech and plugin modules are checked last; their absence surfaces only after
      // all earlier checks pass.
      if (textToSpeechModule == null) {
        throw new IllegalStateException(TextToSpeechModule.class.getCanonicalName() + " must be set");
      }
      if (marlinPluginsModule == null) {
        throw new IllegalStateException(MarlinPluginsModule.class.getCanonicalName() + " must be set");
      }
      // Every module field is non-null at this point, and the constructor runs initialize
      // immediately.
      return new DaggerAppComponent(this);
    }

    /**
     * Each setter throws on a null argument and returns this for chaining. Calling a setter twice
     * keeps the last value.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder okHttpModule(OkHttpModule okHttpModule) {
      this.okHttpModule = Preconditions.checkNotNull(okHttpModule);
      return this;
    }

    public Builder parserModule(ParserModule parserModule) {
      this.parserModule = Preconditions.checkNotNull(parserModule);
      return this;
    }

    public Builder schedulerModule(SchedulerModule schedulerModule) {
      this.schedulerModule = Preconditions.checkNotNull(schedulerModule);
      return this;
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder historyModule(HistoryModule historyModule) {
      this.historyModule = Preconditions.checkNotNull(historyModule);
      return this;
    }

    /**
     * Setting a required module here is what lets build() pass its check for that module.
     */
    public Builder browserModule(BrowserModule browserModule) {
      this.browserModule = Preconditions.checkNotNull(browserModule);
      return this;
    }

    /**
     * The same StorageModule instance supplies both shared preferences and the root directory.
     */
    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder settingsModule(SettingsModule settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    public Builder keyboardBroadcasterModule(KeyboardBroadcasterModule keyboardBroadcasterModule) {
      this.keyboardBroadcasterModule = Preconditions.checkNotNull(keyboardBroadcasterModule);
      return this;
    }

    public Builder downloadModule(DownloadModule downloadModule) {
      this.downloadModule = Preconditions.checkNotNull(downloadModule);
      return this;
    }

    public Builder passwordsModule(PasswordsModule passwordsModule) {
      this.passwordsModule = Preconditions.checkNotNull(passwordsModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }

    public Builder leakCanaryModule(LeakCanaryModule leakCanaryModule) {
      this.leakCanaryModule = Preconditions.checkNotNull(leakCanaryModule);
      return this;
    }

    public Builder marlinProxyModule(MarlinProxyModule marlinProxyModule) {
      this.marlinProxyModule = Preconditions.checkNotNull(marlinProxyModule);
      return this;
    }

    public Builder firebaseRemoteConfigModule(FirebaseRemoteConfigModule firebaseRemoteConfigModule) {
      this.firebaseRemoteConfigModule = Preconditions.checkNotNull(firebaseRemoteConfigModule);
      return this;
    }

    public Builder instantWebModule(InstantWebModule instantWebModule) {
      this.instantWebModule = Preconditions.checkNotNull(instantWebModule);
      return this;
    }

    public Builder textToSpeechModule(TextToSpeechModule textToSpeechModule) {
      this.textToSpeechModule = Preconditions.checkNotNull(textToSpeechModule);
      return this;
    }

    /**
     * Required, and the last check in build(); the plugin factory and plugin manager providers
     * both read this module.
     */
    public Builder marlinPluginsModule(MarlinPluginsModule marlinPluginsModule) {
      this.marlinPluginsModule = Preconditions.checkNotNull(marlinPluginsModule);
      return this;
    }
  }
}
