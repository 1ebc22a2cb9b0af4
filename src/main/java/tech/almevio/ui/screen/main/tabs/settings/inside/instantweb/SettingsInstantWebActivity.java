/*
 * Shows three switches, for instant web, the sticky header option and ad blocking, and forwards
 * each user toggle to the injected presenter. The activity builds its own component in
 * createScreenComponent, which fills the presenter field. onCreate looks up the views and attaches
 * the listeners. The presenter pushes stored states back through the package-private setters. The
 * back toolbar just finishes the activity.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.instantweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import javax.inject.Inject;

import com.app.inject.Injector;

import tech.almevio.R;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.common.switcher.MarlinSwitcher;
import tech.almevio.ui.util.ViewUtil;

public class SettingsInstantWebActivity extends BaseActivityView {
  /**
   * Assigned by the generated members injector, so it stays null until the screen component has
   * injected this activity; the listener lambdas read it only when a switch changes.
   */
  @Inject SettingsInstantWebActivityPresenter presenter;

  private MarlinSwitcher instantWebSwitch;
  private MarlinSwitcher facebookStickySwitcher;
  private MarlinSwitcher adblockSwitcher;

  @Override
  protected int getContentView() {
    return R.layout.settings_instantweb_activity_layout;
  }

  /**
   * Passes an explicit module, although the builder would create one by default; getAppComponent
   * must return non-null or the builder throws.
   */
  @Override
  protected Injector createScreenComponent() {
    return DaggerSettingsInstantWebActivityComponent.builder()
        .appComponent(getAppComponent())
        .settingsInstantWebModule(new SettingsInstantWebModule())
        .build();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState, boolean viewCreated) {
    super.onCreate(savedInstanceState, viewCreated);

    BottomBackNavigationToolbar backNavigationToolbar =
        ViewUtil.findViewById(this, R.id.settings_instant_web_back);
    backNavigationToolbar.setBackNavigationClickListener(view1 -> finish());

    instantWebSwitch = ViewUtil.findViewById(this, R.id.settings_inside_instant_web_switch);
    instantWebSwitch.setOnCheckedChangeListener(
        (buttonView, isChecked) -> presenter.setInstantWebEnabled(isChecked));

    facebookStickySwitcher =
        ViewUtil.findViewById(this, R.id.settings_inside_experimental_facebook_sticky_switcher);
    facebookStickySwitcher.setOnCheckedChangeListener(
        (buttonView, isChecked) -> presenter.setFacebookStickyHeaderEnabled(isChecked));

    adblockSwitcher = ViewUtil.findViewById(this, R.id.settings_inside_experimental_adblock_switcher);
    // Build flavor check: ad blocking is hidden for the carrier build
    if ("armMin21".equals("exampleCarrier")) {
      adblockSwitcher.setVisibility(View.GONE);
    } else {
      adblockSwitcher.setOnCheckedChangeListener(
              (buttonView, isChecked) -> presenter.setAdblockEnabled(isChecked));
    }
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public String getName() {
    return getClass().getSimpleName();
  }

  /**
   * Starts the screen with a plain explicit intent and no extras, so its state comes only from the
   * presenter.
   */
  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, SettingsInstantWebActivity.class));
  }

  /**
   * This and the two setters below use the switch fields assigned in onCreate, so a call before
   * onCreate has run would hit a null switch.
   */
  void setInstantWebChecked(boolean checked) {
    instantWebSwitch.setCheckedImmediatelyNoEvent(checked);
  }

  void setAdblockChecked(boolean checked) {
    adblockSwitcher.setCheckedImmediatelyNoEvent(checked);
  }

  public void setFacebookStickyHeader(boolean checked) {
    facebookStickySwitcher.setCheckedImmediatelyNoEvent(checked);
  }
}
