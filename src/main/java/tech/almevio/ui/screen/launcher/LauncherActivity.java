/*
 * Splash screen that starts native engine initialization, shows the logo if that takes long,
 * starts crash-dump upload, and opens MainActivity once the presenter sees that both native init
 * and view loading are done. onCreate looks up the views first, because the presenter's callbacks
 * into initScope use them. initNativeAndSplash then either reports completion at once or runs init
 * on a new thread with a timeout fallback. The presenter calls back into getDeviceInfoMap,
 * initScope and closeSplash. The init subscription is kept so onDestroy can dispose it.
 */
package tech.almevio.ui.screen.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.domain.core.MarlinNativeInitializerHelper;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.UrlUtils;
import tech.almevio.webview.crash.MinidumpUploadService;

public class LauncherActivity extends BaseActivityView {

  /**
   * All three values are milliseconds: the delay before the first logo-timer tick, the interval
   * between ticks while waiting, and how long init may run before the fallback takes over.
   */
  public static final int SPLASH_REQUIRED_DURATION = 500;
  public static final int NATIVE_INIT_UPDATE_TIME = 100;
  public static final int NATIVE_INIT_DELAY = 1500;

  @Inject LauncherPresenter presenter;

  private ImageView splashLogo;
  private ViewGroup splashContainer;
  private io.reactivex.disposables.Disposable initDisposable;


  public Map<String, Object> getDeviceInfoMap() {
    // A new HashMap is built on each call, so the presenter can add its own entries to it.
    Map<String, Object> deviceInfoMap = new HashMap<>();
    deviceInfoMap.put("MANUFACTURER", Build.MANUFACTURER);
    deviceInfoMap.put("MODEL", Build.MODEL);
    deviceInfoMap.put("BRAND", Build.BRAND);
    deviceInfoMap.put("BOARD", Build.BOARD);
    deviceInfoMap.put("MEMORY", String.valueOf(getTotalMemory()));

    return deviceInfoMap;
  }

  private void uploadCrashDumps() {
    if (MinidumpUploadService.shouldUseJobSchedulerForUploads()) {
      MinidumpUploadService.scheduleUploadJob();
    } else {
      MinidumpUploadService.tryUploadAllCrashDumps();
    }
  }

  private void initNativeAndSplash() {
    // Recorded before the initialized check, so the presenter's elapsed time is valid on both
    // branches.
    presenter.markInitStart();
    MarlinNativeInitializerHelper instance = MarlinNativeInitializerHelper.getInstance();

    if (!instance.isInitialized()) {
      // Used only after the timeout. Subscribing shows the logo; ticks then start 500 ms later,
      // repeat every 100 ms, and the stream completes on the first tick that finds native init
      // done.
      io.reactivex.Observable showProgressTimer = Observable
          .interval(SPLASH_REQUIRED_DURATION, NATIVE_INIT_UPDATE_TIME, TimeUnit.MILLISECONDS)
          .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> presenter.showSplashLogo())
          .takeWhile((Predicate<Long>) tick -> !instance.isInitialized())
          .observeOn(io.reactivex.schedulers.Schedulers.computation())
          .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

      // Example: if init needs 1800 ms, the timeout fires at 1500 ms and the logo is shown. The
      // first tick, at about 2000 ms, finds init done, and onInitFinished runs on the main thread.
      // If init needs only 1200 ms, it completes directly and the logo is never requested.
      initDisposable = instance
          .init()
          .timeout(NATIVE_INIT_DELAY, TimeUnit.MILLISECONDS, showProgressTimer.ignoreElements())
          .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe(() -> presenter.onInitFinished(), new LogErrorConsumer());
    } else {
      presenter.onInitFinished();
    }
  }

  private long getTotalMemory() {
    final ActivityManager activityManager =
        (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
    final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    // Total device memory in bytes, stored in the device map as a string.
    return memoryInfo.totalMem;
  }

  void initScope() {
    splashContainer.setBackgroundResource(R.drawable.splash_gradient);
    splashLogo.setVisibility(View.VISIBLE);
  }

  @Override
  protected com.app.inject.Injector createScreenComponent() {
    return DaggerLauncherActivityComponent.builder().appComponent(getAppComponent()).build();
  }

  @Override
  protected int getContentView() {
    return R.layout.launcher_activity;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState, final boolean isFirstCreate) {
    super.onCreate(savedInstanceState, isFirstCreate);
    splashLogo = ViewUtil.findViewById(this, R.id.splash_logo_img);
    splashContainer = ViewUtil.findViewById(this, R.id.splash_container);

    initNativeAndSplash();
    uploadCrashDumps();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Disposing stops the timer and init callbacks, so the presenter is not called after the
    // activity is destroyed.
    if (initDisposable != null) {
      initDisposable.dispose();
    }
    super.onDestroy();
  }

  @Override
  public String getName() {
    return this.getClass().getSimpleName();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  public void closeSplash() {
    String dataStringFromIntent = getIntent().getDataString();

    timber.log.Timber.d("EXTERNAL Close splash in LauncherActivity! url = " + dataStringFromIntent, new Object[0]);
    // Only a data string that passes UrlUtils.isUrlAccurately is forwarded; otherwise MainActivity
    // gets null. finish removes the launcher, so going back does not return to the splash.
    MainActivity.start(this, UrlUtils.isUrlAccurately(dataStringFromIntent) ? dataStringFromIntent : null);
    finish();
  }
}
