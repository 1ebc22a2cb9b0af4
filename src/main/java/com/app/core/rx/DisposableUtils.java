/*
 * Disposes a subscription only when it is non-null and not yet disposed; disposeAll does this for
 * each argument, so unset fields may be passed.
 */
package com.app.core.rx;

import io.reactivex.disposables.Disposable;

/**
 * Null-safe disposing of subscriptions.
 */
public final class DisposableUtils {

    private DisposableUtils() {
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void disposeAll(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            dispose(disposable);
        }
    }
}
