/*
 * Ties delivery of stream items to whether a view is present. attachView and onViewDetached push
 * true and false into a BehaviorSubject, and freeze wraps a source so items arriving while that
 * flag is false are held and flushed when it turns true. Every subscription made here ends up in
 * one CompositeDisposable, which onDestroy clears. Each frozen stream has a held list and a
 * one-slot terminal event. The source callback, the attach callback and finish share both, always
 * under the held list's lock.
 */
package com.mvp.core.presenter;

import com.app.presenter.BasePresenter;
import com.app.view.MvpView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Presenter that keeps its subscriptions and disposes them all on destroy.
 * <p/>
 * The subscribe methods "freeze" their stream while no view is attached: items (and the final
 * event) arriving then are held back and delivered once a view is attached again, so the
 * consumers can always use getView(). With a dataComparer, a held item for which
 * dataComparer(heldItem, newItem) returns true is replaced by the new one instead of queued.
 * The subscribeWithoutFreezing methods deliver at once.
 */
public class RxPresenter<V extends MvpView> extends BasePresenter<V> {

    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Starts false, so a stream subscribed before any attach holds its items; it is never null, so
     * getValue can be unboxed.
     */
    private final BehaviorSubject<Boolean> viewAttached = BehaviorSubject.createDefault(false);

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // Pushed after super stores the view, so flushed items find getView non-null.
        viewAttached.onNext(true);
    }

    @Override
    protected void onViewDetached() {
        // detachView has already nulled the view by now; from here new items are held.
        viewAttached.onNext(false);
        super.onViewDetached();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeAll();
    }

    protected <T> Disposable subscribe(Observable<T> observable, BiFunction<T, T, Boolean> dataComparer, Consumer<T> success, Consumer<Throwable> error) {
        return subscribeWithoutFreezing(freeze(observable, dataComparer), success, error);
    }

    protected <T> Disposable subscribe(Observable<T> observable, BiFunction<T, T, Boolean> dataComparer, DisposableObserver<T> success) {
        return subscribeWithoutFreezing(freeze(observable, dataComparer), success);
    }

    protected <T> Disposable subscribe(Observable<T> observable, Consumer<T> success, Consumer<Throwable> error) {
        // A null comparer queues every held item, e.g. A then B while detached gives [A, B] on
        // attach.
        return subscribe(observable, null, success, error);
    }

    protected <T> Disposable subscribe(Observable<T> observable, DisposableObserver<T> success) {
        return subscribe(observable, null, success);
    }

    protected <T> Disposable subscribeWithoutFreezing(Observable<T> observable, Consumer<T> success, Consumer<Throwable> error) {
        Disposable disposable = observable.subscribe(success, error);
        subscriptions.add(disposable);
        return disposable;
    }

    protected <T> Disposable subscribeWithoutFreezing(Observable<T> observable, DisposableObserver<T> success) {
        Disposable disposable = observable.subscribeWith(success);
        subscriptions.add(disposable);
        return disposable;
    }

    /**
     * Disposes every subscription made so far; later subscriptions still work.
     */
    protected void unsubscribeAll() {
        subscriptions.clear();
    }

    private <T> Observable<T> freeze(Observable<T> observable, BiFunction<T, T, Boolean> dataComparer) {
        // Runs once per subscriber, so each one gets its own held list and terminal slot.
        return Observable.create(emitter -> {
            final List<T> held = new ArrayList<>();
            // Array cell so both lambdas can set and read the parked terminal event.
            final Runnable[] end = new Runnable[1];
            CompositeDisposable inner = new CompositeDisposable();
            // Disposing the subscription handed to the caller disposes both the source and the
            // attach subscription.
            emitter.setDisposable(inner);
            inner.add(observable.subscribe(item -> {
                synchronized (held) {
                    // Anything still held goes out first so order is kept.
                    if (viewAttached.getValue()) {
                        for (T heldItem : held) {
                            emitter.onNext(heldItem);
                        }
                        held.clear();
                        emitter.onNext(item);
                    } else if (dataComparer != null && !held.isEmpty()
                            && dataComparer.apply(held.get(held.size() - 1), item)) {
                        // The comparer said the new item supersedes the last held one, e.g. held
                        // [A] with apply(A, B) true becomes [B].
                        held.set(held.size() - 1, item);
                    } else {
                        held.add(item);
                    }
                }
            }, throwable -> finish(held, end, () -> emitter.onError(throwable)),
                    () -> finish(held, end, emitter::onComplete)));
            // BehaviorSubject replays its current value at once, so a stream started while
            // attached flushes an empty list right away.
            inner.add(viewAttached.subscribe(attached -> {
                if (!attached) {
                    return;
                }
                synchronized (held) {
                    for (T item : held) {
                        emitter.onNext(item);
                    }
                    held.clear();
                    // A terminal event seen while detached runs only after the held items, so
                    // error or completion never overtakes data.
                    if (end[0] != null) {
                        end[0].run();
                    }
                }
            }));
        });
    }

    private void finish(List<?> held, Runnable[] end, Runnable event) {
        synchronized (held) {
            // Emits the terminal event now only if the view is attached and nothing is waiting;
            // otherwise parks it for the next attach.
            if (viewAttached.getValue() && held.isEmpty()) {
                event.run();
            } else {
                end[0] = event;
            }
        }
    }
}
