/*
 * Gives each fragment instance a scope that it finds again after recreation through a tag saved in
 * its state. The screen component is cached in that scope, so it is built once per scope, and each
 * lifecycle callback is forwarded to the presenter. The presenter joins the scope's listeners only
 * on first creation. When the fragment is destroyed for good the scope is unregistered, which ends
 * it and notifies the presenter.
 */
package tech.almevio.ui.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.UUID;

import tech.almevio.app.App;
import tech.almevio.app.dagger.AppComponent;
import tech.almevio.app.log.RemoteLogger;
import tech.almevio.ui.base.SupportProxies;
import tech.almevio.ui.base.proxy.ActivityResultProxy;
import tech.almevio.ui.base.proxy.RequestPermissionProxy;

import com.app.inject.Injector;
import com.app.presenter.BasePresenter;
import com.app.scope.ScreenScope;
import com.app.view.MvpView;

/**
 * MVP fragment, the counterpart of BaseActivityView. The fragment has its own ScreenScope, kept
 * in the host activity across configuration changes, which holds its component. Injection runs in
 * onCreate; the presenter gets the view in onActivityCreated and loses it in onDestroyView.
 */
public abstract class BaseFragmentView extends Fragment implements MvpView, SupportProxies
{

    private static final String STATE_SCOPE_TAG = "BaseFragmentView.scopeTag";

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private final Handler handler = new Handler();

    private int keyboardHeight = 0;

    private ScreenScope scope;

    private String scopeTag;

    protected abstract Injector createScreenComponent();

    @Override
    public abstract String getName();

    @Override
    public abstract BasePresenter getPresenter();

    public AppComponent getAppComponent()
    {
        return ((App) getActivity().getApplication()).getAppComponent();
    }

    public FragmentModule getFragmentModule()
    {
        // Builds a new module on each call over the current scope, which is null before onCreate.
        return new FragmentModule(scope);
    }

    protected int getCurrentKeyboardHeight() {
        return keyboardHeight;
    }

    protected void setCurrentKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (savedInstanceState != null) {
            scopeTag = savedInstanceState.getString(STATE_SCOPE_TAG);
        }
        // A restored tag leads to the existing holder; a first start gets a unique tag, e.g. Foo@
        // plus a random UUID for a name of Foo, so two instances of one fragment never share a
        // scope.
        if (scopeTag != null) {
            scope = ScreenScope.find(fragmentManager, scopeTag);
        } else {
            scopeTag = getName() + "@" + UUID.randomUUID();
        }
        // Also reached when a restored tag finds no holder; a fresh scope is then registered under
        // that same tag.
        if (scope == null) {
            scope = new ScreenScope();
            scope.register(fragmentManager, scopeTag);
        }
        scope.attach(getActivity());

        // The component lives in the scope, so after a rotation the existing one injects the new
        // fragment and createScreenComponent is skipped.
        Injector injector = scope.get(Injector.class);
        if (injector == null) {
            injector = createScreenComponent();
            scope.put(injector, Injector.class);
        }
        injector.inject(this);

        // getPresenter is read only after injection; registering once per scope keeps a rotation
        // from adding the presenter again.
        if (!scope.isRecreated()) {
            scope.addListener(getPresenter());
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The view is attached before the subclass hook and onLoad run, so both can already use
        // getView.
        getPresenter().attachView(this);
        onActivityCreated(savedInstanceState, scope.isRecreated());
        getPresenter().onLoad(scope.isRecreated());
        getPresenter().onLoadFinished();
    }

    public void onActivityCreated(Bundle savedInstanceState, boolean recreatedScreen) {}

    @Override
    public void onStart()
    {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getPresenter().onResume();
        RemoteLogger.logMessage(String.format("Screen %s onResume", getName()));
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getPresenter().onPause();
        RemoteLogger.logMessage(String.format("Screen %s onPause", getName()));
    }

    @Override
    public void onStop()
    {
        super.onStop();
        getPresenter().onStop();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this the presenter sees a null view until the next onActivityCreated.
        getPresenter().detachView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_SCOPE_TAG, scopeTag);
    }

    /**
     * The scope outlives the fragment only across a configuration change.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // On a rotation the retained holder survives; otherwise removing it destroys the holder,
        // which ends the scope and calls onDestroy on its listeners.
        if (!getActivity().isChangingConfigurations()) {
            ScreenScope.unregister(getActivity().getSupportFragmentManager(), scopeTag);
        }
    }

    /**
     * Results reach the host activity, so the proxy is registered there.
     */
    @Override
    public void registerActivityResultProxy(final ActivityResultProxy activityResultProxy)
    {
        ((SupportProxies) getActivity()).registerActivityResultProxy(activityResultProxy);
    }

    @Override
    public void registerRequestPermissionProxy(final RequestPermissionProxy requestPermissionProxy)
    {
        ((SupportProxies) getActivity()).registerRequestPermissionProxy(requestPermissionProxy);
    }

    /**
     * The default delay is 150 milliseconds.
     */
    public void runDelayed(Runnable r){
        runDelayed(r,150);
    }

    public void runDelayed(Runnable r, int t)
    {
        handler.postDelayed(r,t);
    }
}
