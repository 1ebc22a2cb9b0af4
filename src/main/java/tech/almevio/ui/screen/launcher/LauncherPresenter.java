/*
 * Decides when to leave the splash screen. Two flags record that the view has loaded and that
 * native init has finished; onInitFinished closes the splash once both hold, so whichever happens
 * last triggers the close. On first launch it also logs onboarding analytics with the init
 * duration, guarded so it is sent at most once per presenter.
 */
package tech.almevio.ui.screen.launcher;

import java.util.Map;

import javax.inject.Inject;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;

class LauncherPresenter extends BasePresenter<LauncherActivity> {

  private final FavouritesAnalytics favouritesAnalytics;
  private final SettingsRepository settingsRepository;

  private long startTime;
  private boolean viewLoaded = false;
  private boolean nativeInitDone = false;
  private boolean firstLaunchHandled = false;

  @Inject
  LauncherPresenter(SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      FavouritesAnalytics favouritesAnalytics) {
    super(schedulersProvider);

    this.settingsRepository = settingsRepository;
    this.favouritesAnalytics = favouritesAnalytics;
  }

  private boolean shouldLogOnboarding() {
    return settingsRepository.isFirstLaunch() && !firstLaunchHandled;
  }

  private boolean isViewReady() {
    return viewLoaded && getView() != null;
  }

  @Override
  public void onLoadFinished() {
    super.onLoadFinished();
    viewLoaded = true;

    // Init finished before the view was ready, so the earlier call could not close the splash.
    // Repeating the call now closes it, and firstLaunchHandled stops onboarding from being logged
    // twice.
    if (nativeInitDone) {
      onInitFinished();
    }
  }

  void onInitFinished() {
    nativeInitDone = true;

    // spentTime is in milliseconds and is logged in seconds: a start at 1000 and now at 2500
    // give "1.5".
    long spentTime = System.currentTimeMillis() - startTime;
    if (shouldLogOnboarding()) {
      Map<String, Object> deviceInfoMap = getView().getDeviceInfoMap();
      deviceInfoMap.put("INITIALIZATION_TIME_SECONDS", String.valueOf(spentTime / 1000.0));
      favouritesAnalytics.logOnboarding(deviceInfoMap);

      firstLaunchHandled = true;
    }

    if (isViewReady()) {
      getView().closeSplash();
    }
  }

  void markInitStart() {
    startTime = System.currentTimeMillis();
  }

  void showSplashLogo() {
    // Skipped until the view has loaded, so a timeout that fires before loading finishes shows no
    // logo.
    if (isViewReady()) {
      getView().initScope();
    }
  }
}
