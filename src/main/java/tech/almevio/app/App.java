/*
 * Runs setup once per process start. It stores itself for getApp, plants the logging tree,
 * initialises image loading and Realm, and then builds the Dagger graph with the modules that need
 * the application or other arguments. getApp and getAppComponent return null until onCreate has
 * run.
 */
package tech.almevio.app;

import com.squareup.leakcanary.LeakCanary;

import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import timber.log.Timber;

import tech.almevio.app.dagger.AppComponent;
import tech.almevio.app.dagger.DaggerAppComponent;
import tech.almevio.app.log.LoggerTree;
import tech.almevio.interactor.analytics.AnalyticsModule;
import tech.almevio.interactor.browser.BrowserModule;
import tech.almevio.interactor.common.storage.DatabaseMigration;
import tech.almevio.interactor.common.storage.StorageModule;
import tech.almevio.interactor.leaking.LeakCanaryModule;
import tech.almevio.interactor.plugins.MarlinPluginsModule;
import tech.almevio.interactor.texttospeech.TextToSpeechModule;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.webview.MarlinApplication;

/**
 * The Application: sets up logging and the Realm database, and holds the app-wide graph.
 */
public class App extends MarlinApplication {

    /**
     * DatabaseMigration brings any older schema up to this version.
     */
    private static final long REALM_SCHEMA_VERSION = 11;

    private static App app;

    private AppComponent appComponent;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super, so code run during the remaining setup can already reach getApp.
        app = this;
        Timber.plant(new LoggerTree());
        ImageUtils.init(this);
        // Realm.init has to run before any Realm configuration is set.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new DatabaseMigration())
                .build());
        // Modules left out of this builder are created by Dagger itself; the text-to-speech locale
        // is read once, here, from the device default.
        appComponent = DaggerAppComponent.builder()
                .browserModule(new BrowserModule(this))
                .storageModule(new StorageModule(this))
                .analyticsModule(new AnalyticsModule(this))
                .leakCanaryModule(new LeakCanaryModule(LeakCanary.install(this)))
                .textToSpeechModule(new TextToSpeechModule(this, Locale.getDefault()))
                .marlinPluginsModule(new MarlinPluginsModule(this))
                .build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
