package com.app.presenter;

import com.app.view.MvpView;
import com.app.scope.ScreenScope;

/**
 * A MVP Presenter should extend this class to ensure correct {@link ScreenScope}
 * behavior. It implements {@link ScreenScope.ScopeListener} and comes with empty
 * implementations of all lifecycle methods.
 * <p/>
 * Note that this base class only implements the minimum set of framework-related methods.
 * <p/>
 */
public class BasePresenter<V extends MvpView> implements ScreenScope.ScopeListener {

    /**
     * Null until attachView runs, and null again after detachView. Code using getView must allow
     * for null.
     */
    private V view;

    //region Lifecycle

    public void onLoad(boolean screenRecreated) {
    }

    /**
     * BaseMvpActivity calls this right after onLoad, at the end of its onCreate.
     */
    public void onLoadFinished() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    //endregion

    //region View handling


    /**
     * Set up the given view.
     * <p/>
     * You should always call super.attachView(view) when overriding this method.
     */
    public void attachView(V view) {
        // Overrides must call super, or getView keeps returning null or the previous view.
        this.view = view;
    }

    /**
     * Tear down the view. This will NULL-OUT the reference to the view set in
     * {@link #attachView(MvpView)}. If you want to make extra clean-up you can
     * override {@link #onViewDetached()}, which is called after set field to null.
     */
    public final void detachView() {
        // Cleared before onViewDetached runs, so overrides see getView() return null.
        view = null;
        onViewDetached();
    }

    /**
     * Called after the view has been detached from this presenter.
     * It can be overridden to do some cleanup.
     */
    protected void onViewDetached() {
    }

    protected V getView() {
        return view;
    }

    //endregion

    //region Teardown

    @Override
    public void onDestroy() {
    }

    //endregion
}
