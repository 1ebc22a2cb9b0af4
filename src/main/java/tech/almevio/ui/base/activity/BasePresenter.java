package tech.almevio.ui.base.activity;

import io.b.k;
import io.b.s;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import tech.almevio.interactor.common.rx.SchedulersProvider;

import com.mvp.core.presenter.RxPresenter;
import com.app.view.MvpView;

/**
 * Every subscribe override passes the main-thread scheduler to the observable's a before handing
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
    protected <T> Disposable subscribe(k<T> observable, BiFunction<T, T, Boolean> dataComparer, Consumer<T> success, Consumer<Throwable> error)
    {
        return super.subscribe(observable.a(schedulersProvider.getMainThreadScheduler()), dataComparer, success, error);
    }

    @Override
    protected <T> Disposable subscribe(k<T> observable, BiFunction<T, T, Boolean> dataComparer, io.b.f.a_2<T> success)
    {
        return super.subscribe(observable.a(schedulersProvider.getMainThreadScheduler()), dataComparer, success);
    }

    @Override
    protected <T> Disposable subscribe(k<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return super.subscribe(observable.a(schedulersProvider.getMainThreadScheduler()), success, error);
    }

    @Override
    protected <T> Disposable subscribe(k<T> observable, io.b.f.a_2<T> success)
    {
        return super.subscribe(observable.a(schedulersProvider.getMainThreadScheduler()), success);
    }

    /**
     * The IO scheduler is given to b here. The subscribe call then adds the main-thread scheduler
     * through a, so both schedulers are set.
     */
    protected <T> Disposable subscribeIO(k<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribe(observable.b(schedulersProvider.getIOScheduler()), success, error);
    }

    protected <T> Disposable subscribeOnce(s<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        // This does not go through RxPresenter. It calls a on the scheduled observable directly
        // with the two consumers and returns that Disposable.
        return observable.a(schedulersProvider.getMainThreadScheduler()).a(success, error);
    }

    protected <T> Disposable subscribeOnceIO(s<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribeOnce(observable.b(schedulersProvider.getIOScheduler()), success, error);
    }

    protected <T> Disposable subscribeOnceRealm(s<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribeOnce(observable.b(schedulersProvider.getRealmThreadScheduler()), success, error);
    }

    protected <T> Disposable subscribeRealm(k<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        return subscribe(observable.b(schedulersProvider.getRealmThreadScheduler()), success, error);
    }

    protected <T> Disposable subscribeRealmWithoutFreezing(k<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        // This calls super directly and applies both schedulers itself. The three-argument
        // override below adds no scheduler, so routing through it would not help.
        return super.subscribeWithoutFreezing(observable.b(schedulersProvider.getRealmThreadScheduler()).a(schedulersProvider.getMainThreadScheduler()), success, error);
    }

    @Override
    protected <T> Disposable subscribeWithoutFreezing(k<T> observable, Consumer<T> success, Consumer<Throwable> error)
    {
        // Unlike the other overrides, this one passes the observable on without adding the
        // main-thread scheduler.
        return super.subscribeWithoutFreezing(observable, success, error);
    }

    @Override
    protected <T> Disposable subscribeWithoutFreezing(k<T> observable, io.b.f.a_2<T> success)
    {
        return super.subscribeWithoutFreezing(observable.a(schedulersProvider.getMainThreadScheduler()), success);
    }
}
