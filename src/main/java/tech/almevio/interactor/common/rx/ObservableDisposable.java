/*
 * Disposable base class that keeps its state in one atomic flag and leaves the cleanup to
 * onDispose() in subclasses.
 */
package tech.almevio.interactor.common.rx;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

// Runs onDispose() at most once.
public abstract class ObservableDisposable implements Disposable {

    private final AtomicBoolean disposed = new AtomicBoolean();

    @Override public final void dispose() {
        // Only the call that flips the flag from false to true runs onDispose(), even under
        // concurrent calls, and isDisposed() is true from that moment on.
        if (disposed.compareAndSet(false, true)) {
            onDispose();
        }
    }

    @Override public final boolean isDisposed() {
        return disposed.get();
    }

    protected abstract void onDispose();

}
