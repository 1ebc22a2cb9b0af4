/*
 * Lazily created singleton that wraps the native initializer and exposes its startup as an RxJava
 * Completable. init registers a listener and then starts native initialization with the
 * application context. On success it sets up the proxy when the app component provides one and
 * completes; on failure it emits an error. plainInit starts initialization without a listener, and
 * isInitialized reports the initializer's state.
 */
package tech.almevio.domain.core;

import android.content.Context;

import io.reactivex.Completable;

import tech.almevio.app.App;
import tech.almevio.app.dagger.AppComponent;
import tech.almevio.webview.MarlinNativeInitializer;

public class MarlinNativeInitializerHelper {
    private final MarlinNativeInitializer nativeInitializer;

    private static volatile MarlinNativeInitializerHelper instance;

    private MarlinNativeInitializerHelper() {
        this.nativeInitializer = MarlinNativeInitializer.getInstance();
    }

    /**
     * Sets up the proxy if the app component provides a proxy initializer.
     */
    private void setupProxy() {
        final AppComponent appComponent = App.getApp().getAppComponent();
        if (appComponent != null && appComponent.proxyInitializer() != null) {
            appComponent.proxyInitializer().setupProxyIfNeed();
        }
    }

    public static MarlinNativeInitializerHelper getInstance() {
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (instance == null) {
            synchronized (MarlinNativeInitializerHelper.class) {
                if (instance == null) {
                    instance = new MarlinNativeInitializerHelper();
                }
            }
        }
        return instance;
    }

    public Completable init() {
        final Context appContext = App.getApp().getApplicationContext();
        // This body runs once per subscription, so each subscriber adds its own listener and calls
        // initNative again.
        return Completable.create(emitter -> {
            if (emitter.isDisposed()) {
                return;
            }
            // The listener is added before initNative so that a result reported during that call
            // is not missed.
            nativeInitializer.addInitializationListener(new MarlinNativeInitializer.MarlinNativeInitializerResultListener() {
                @Override
                public void onNativeInitializationFailed() {
                    // The emitted error carries no message or cause.
                    emitter.onError(new Exception());
                }

                @Override
                public void onNativeInitializationSuccessful() {
                    // The proxy is set up before completion, so subscribers continue only after it
                    // is in place.
                    setupProxy();
                    emitter.onComplete();
                }
            });

            nativeInitializer.initNative(appContext);

        });
    }

    public boolean isInitialized() {
        return nativeInitializer != null && nativeInitializer.isInialized();
    }

    public void plainInit() {
        final Context appContext = App.getApp().getApplicationContext();
        nativeInitializer.initNative(appContext);
    }
}
