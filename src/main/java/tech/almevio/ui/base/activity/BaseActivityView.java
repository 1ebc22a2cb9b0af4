/*
 * Base activity that passes activity results and permission results on to registered proxies, runs
 * delayed tasks on one Handler, and logs pause and resume through RemoteLogger. Proxies are held
 * in private sets, so registering an equal proxy twice has no effect, and no method here removes a
 * proxy once it is added. Injection goes through the persistent screen scope, which supplies both
 * the screen Injector and the scope for ActivityModule. A subclass that implements
 * KeyboardHeightProviderManager is given a KeyboardHeightProvider after creation.
 */
package tech.almevio.ui.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

import tech.almevio.app.App;
import tech.almevio.app.dagger.AppComponent;
import tech.almevio.app.log.RemoteLogger;
import tech.almevio.ui.base.SupportProxies;
import tech.almevio.ui.base.proxy.ActivityResultProxy;
import tech.almevio.ui.base.proxy.RequestPermissionProxy;
import tech.almevio.ui.util.keyboard.KeyboardHeightProvider;
import tech.almevio.ui.util.keyboard.KeyboardHeightProviderManager;

import com.app.inject.Injector;
import com.app.view.base.BaseMvpActivity;

public abstract class BaseActivityView extends BaseMvpActivity implements SupportProxies
{

    private final Set<ActivityResultProxy> activityResultProxies = new HashSet<>();
    private final Set<RequestPermissionProxy> requestPermissionProxies = new HashSet<>();
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity. runDelayed and cancelRunnalbe share this one handler.
     */
    private final Handler handler = new Handler();

    /**
     * Stays 0 until a subclass calls setCurrentKeyboardHeight.
     */
    private int keyboardHeight = 0;

    /**
     * Removes pending posts of this exact runnable instance from the shared handler. It has no
     * effect on a runnable that already ran or was never posted here.
     */
    public void cancelRunnalbe(Runnable runnable){
        handler.removeCallbacks(runnable);
    }

    public ActivityModule getActivityModule()
    {
        return new ActivityModule(getPersistentScreenScope());
    }

    public AppComponent getAppComponent()
    {
        return ((App) getApplication()).getAppComponent();
    }

    @Override
    public abstract BasePresenter getPresenter();


    protected int getCurrentKeyboardHeight() {
        return keyboardHeight;
    }

    @Override
    public Injector getScreenComponent()
    {
        return getPersistentScreenScope().get(Injector.class);
    }

    /**
     * Final, so a subclass cannot skip the loop below. Every proxy receives every result and must
     * check requestCode itself. HashSet iteration order is unspecified, so proxies are called in
     * no fixed order.
     */
    @Override
    protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        for (ActivityResultProxy activityResultProxy : activityResultProxies)
        {
            activityResultProxy.handleOnActivityResultIntent(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState, final boolean isFirstInstance)
    {
        super.onCreate(savedInstanceState, isFirstInstance);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished. The provider is handed the activity and the app-wide
        // keyboard info broadcaster.
        if (this instanceof KeyboardHeightProviderManager) {
            ((KeyboardHeightProviderManager) this).setKeyboardHeightProvider(
                    new KeyboardHeightProvider(this, getAppComponent().keyboardInfoBroadcaster()));
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        RemoteLogger.logMessage(String.format("Screen %s onPause", getName()));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Like activity results, each permission result reaches every registered proxy in
        // unspecified order.
        for (RequestPermissionProxy requestPermissionProxy : requestPermissionProxies)
        {
            requestPermissionProxy.handlePermission(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        RemoteLogger.logMessage(String.format("Screen %s onResume", getName()));
    }

    @Override
    public void registerActivityResultProxy(final ActivityResultProxy activityResultProxy)
    {
        activityResultProxies.add(activityResultProxy);
    }

    @Override
    public void registerRequestPermissionProxy(final RequestPermissionProxy requestPermissionProxy)
    {
        requestPermissionProxies.add(requestPermissionProxy);
    }

    /**
     * Uses a default delay of 150 milliseconds.
     */
    public void runDelayed(Runnable r){
        runDelayed(r,150);
    }

    public void runDelayed(Runnable r, int t)
    {
        handler.postDelayed(r,t);
    }

    protected void setCurrentKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }
}
