/*
 * Base activity that runs the MVP lifecycle for one screen on top of the screen scope set up by
 * ScopedActivity. onCreate follows a fixed sequence: scope setup in the superclass, the pre-create
 * hook, the content view, injection, presenter binding, the subclass create hook, then the
 * presenter load callbacks. The injector is stored in the persistent scope under Injector.class,
 * so a recreated screen reuses it instead of building a new one. Later lifecycle events reach the
 * presenter only after the framework call has run.
 */
package com.app.view.base;

import android.os.Bundle;

import com.app.inject.Injector;
import com.app.view.MvpView;
import com.app.scope.ScopedActivity;
import com.app.scope.ScreenScope;

/**
 * Abstract MVP Activity.
 * <p/>
 * It is to be used as base for all inheriting Activities.
 *
 */

public abstract class BaseMvpActivity
        extends ScopedActivity
        implements MvpView {


    //region Abstract

    protected abstract int getContentView();

    protected abstract Injector createScreenComponent();

    @Override
    public abstract String getName();

    //endregion

    //region Lifecycle

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate(savedInstanceState, isScreenRecreated());
        setContentView(getContentView());
        // Injection runs before the presenter is bound and loaded below.
        satisfyDependencies();
        bindPresenter();
        onCreate(savedInstanceState, isScreenRecreated());
        getPresenter().onLoad(isScreenRecreated());
        getPresenter().onLoadFinished();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return super.onRetainCustomNonConfigurationInstance();
    }

    protected void onPreCreate(Bundle bundle, boolean recreatedScreen) {}

    protected void onCreate(Bundle bundle, boolean recreatedScreen) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getPresenter().detachView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    //endregion

    //region Injectable

    protected void satisfyDependencies() {
        final ScreenScope scope = getPersistentScreenScope();
        Injector injector = getScreenComponent();

        // A new component is built only when the scope holds none; later calls for the same scope
        // get the stored one.
        if(injector == null) {
            injector = createScreenComponent();
            scope.put(injector, Injector.class);
        }

        injector.inject(this);
    }

    public final void bindPresenter() {
        getPresenter().attachView(this);
        // Listener registration happens only when the screen is not recreated, so a recreated
        // screen does not add the presenter again.
        if(!isScreenRecreated()) {
            getPersistentScreenScope()
                    .addListener(getPresenter());
        }
    }

    public Injector getScreenComponent() {
        return getPersistentScreenScope()
                .get(Injector.class);
    }

    //endregion

}
