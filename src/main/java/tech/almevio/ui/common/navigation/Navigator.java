/*
 * Base navigator that reaches the current activity through an ActivityProvider; finishCurrent
 * closes that activity, and the activity-result hook does nothing here, so subclasses such as
 * HomeNavigator override it.
 */
package tech.almevio.ui.common.navigation;

import android.content.Intent;

import com.app.inject.module.ActivityProvider;

import javax.inject.Inject;

import tech.almevio.ui.base.proxy.ActivityResultProxy;

public class Navigator implements ActivityResultProxy {

  /**
   * Package-private, so subclasses in this package can reach the activity.
   */
  final ActivityProvider activityProvider;

  @Inject public Navigator(ActivityProvider activityProvider) {
    this.activityProvider = activityProvider;
  }

  public void finishCurrent() {
    activityProvider.getActivity().finish();
  }

  @Override public void handleOnActivityResultIntent(int requestCode, int resultCode, Intent data) {
  }
}
