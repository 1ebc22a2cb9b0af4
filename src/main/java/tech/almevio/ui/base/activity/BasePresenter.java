package tech.almevio.ui.base.activity;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import tech.almevio.interactor.common.rx.SchedulersProvider;

import com.mvp.core.presenter.RxPresenter;
import com.app.view.MvpView;

/**
 * Every subscribe override passes the main-thread scheduler to the observable's observeOn before handing
 * it to RxPresenter. Keep new overloads consistent with that.
 */
public class BasePresenter<V extends MvpView> extends RxPresenter<V>
{

    private final SchedulersProvider schedulersProvider;

    public BasePresenter(SchedulersProvider schedulersProvider)
    {
        this.schedulersProvider = schedulersProvider;
    }

    @Override
    protected <T> Disposable subscribe(Observable<T> observable, BiFunction<T, T, Boolean> dataComparer, Consumer<T> success, Consumer<Throwable> error)
    {
        return super.subscribe(observable.observeOn(schedulersProvider.getMainThreadScheduler()), dataComparer, success, error);
    }

    @Override
    protected <T> Disposable subscribe(Observable<T> observable, BiFunction<T, T, Boolean> dataComparer, io.reactivex.observers.DisposableObserver<T> success)
    {
        return super.subscribe(observable.observeOn(schedulersProvider.getMainThreadScheduler()), dataComparer, success);
    }

    @Override
    protected <T> Disposable subscribe(Observable<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return super.subscribe(observable.observeOn(schedulersProvider.getMainThreadScheduler()), success, error);
    }

    @Override
    protected <T> Disposable subscribe(Observable<T> observable, io.reactivex.observers.DisposableObserver<T> success)
    {
        return super.subscribe(observable.observeOn(schedulersProvider.getMainThreadScheduler()), success);
    }

    /**
     * The IO scheduler is given to subscribeOn here. The subscribe call then adds the main-thread scheduler
     * through observeOn, so both schedulers are set.
     */
    protected <T> Disposable subscribeIO(Observable<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribe(observable.subscribeOn(schedulersProvider.getIOScheduler()), success, error);
    }

    protected <T> Disposable subscribeOnce(Single<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        // This does not go through RxPresenter. It calls subscribe on the scheduled observable directly
        // with the two consumers and returns that Disposable.
        return observable.observeOn(schedulersProvider.getMainThreadScheduler()).subscribe(success, error);
    }

    protected <T> Disposable subscribeOnceIO(Single<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribeOnce(observable.subscribeOn(schedulersProvider.getIOScheduler()), success, error);
    }

    protected <T> Disposable subscribeOnceRealm(Single<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribeOnce(observable.subscribeOn(schedulersProvider.getRealmThreadScheduler()), success, error);
    }

    protected <T> Disposable subscribeRealm(Observable<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribe(observable.subscribeOn(schedulersProvider.getRealmThreadScheduler()), success, error);
    }

    protected <T> Disposable subscribeRealmWithoutFreezing(Observable<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        // This calls super directly and applies both schedulers itself. The three-argument
        // override below adds only the main-thread scheduler through observeOn.
        return super.subscribeWithoutFreezing(observable.subscribeOn(schedulersProvider.getRealmThreadScheduler()).observeOn(schedulersProvider.getMainThreadScheduler()), success, error);
    }

    @Override
    protected <T> Disposable subscribeWithoutFreezing(Observable<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        // Like the other overrides, this one adds the main-thread scheduler through observeOn.
        return super.subscribeWithoutFreezing(observable.observeOn(schedulersProvider.getMainThreadScheduler()), success, error);
    }

    @Override
    protected <T> Disposable subscribeWithoutFreezing(Observable<T> observable, io.reactivex.observers.DisposableObserver<T> success)
    {
        return super.subscribeWithoutFreezing(observable.observeOn(schedulersProvider.getMainThreadScheduler()), success);
    }
}
