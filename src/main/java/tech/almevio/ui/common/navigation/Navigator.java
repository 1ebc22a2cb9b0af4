package tech.almevio.ui.common.navigation;

import android.content.Intent;

import com.app.inject.module.ActivityModule2;

import javax.inject.Inject;

import tech.almevio.ui.base.proxy.ActivityResultProxy;

/**
 * Base navigator. Its activity-result handler does nothing, and subclasses override it to consume
 * results.
 */
public class Navigator implements ActivityResultProxy {

  /**
   * Package-visible so subclasses here can reach it.
   */
  final ActivityModule2 activityProvider;

  @Inject public Navigator(ActivityModule2 activityProvider) {
    this.activityProvider = activityProvider;
  }

  public void finishCurrent() {
    activityProvider.getActivity().finish();
  }

  @Override public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
  }
}
