/*
 * Shows the experimental settings screen: onCreate looks up the toolbar and four switches and
 * routes every toggle and the back button to the presenter, while the presenter calls back into
 * the package-private setters to show stored state and to show or hide the QUIC row. The presenter
 * and plugin manager are injected through the component that createScreenComponent builds from the
 * application component. The view fields stay null until onCreate has assigned them, so the
 * presenter's setters may only be called after that.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.experimentals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import com.app.inject.Injector;

import tech.almevio.R;
import tech.almevio.plugins.PluginManager;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.common.switcher.MarlinSwitcher;
import tech.almevio.ui.util.ViewUtil;

public class SettingsExperimentalActivity extends BaseActivityView {
  @Inject
  SettingsExperimentalPresenter presenter;

  @Inject
  PluginManager pluginManager;

  private MarlinSwitcher proxySwitcher;
  private MarlinSwitcher adblockSwitcher;
  private MarlinSwitcher quicSwitcher;
  private MarlinSwitcher ttsSwitcher;
  private TextView quicTitle;
  private TextView quicDescription;

  /**
   * Launches the screen from another activity with an intent that carries no extras.
   */
  public static void start(Activity activity) {
    Intent intent = new Intent(activity, SettingsExperimentalActivity.class);
    activity.startActivity(intent);
  }

  /**
   * Shows the QUIC switch with its title and description; the presenter calls it while the proxy
   * is enabled.
   */
  void initScope() {
    quicSwitcher.setVisibility(View.VISIBLE);
    quicTitle.setVisibility(View.VISIBLE);
    quicDescription.setVisibility(View.VISIBLE);
  }

  void setProxySwitchState(boolean state) {
    proxySwitcher.setCheckedImmediatelyNoEvent(state);
  }

  void hideQuicViews() {
    quicSwitcher.setVisibility(View.GONE);
    quicTitle.setVisibility(View.GONE);
    quicDescription.setVisibility(View.GONE);
  }

  void setQuicSwitchState(boolean state) {
    quicSwitcher.setCheckedImmediatelyNoEvent(state);
  }

  @Override
  protected Injector createScreenComponent() {
    return DaggerSettingsExperimentalComponent
        .builder()
        .appComponent(getAppComponent())
        .settingsExperimentalModule(new SettingsExperimentalModule())
        .build();
  }

  @Override
  protected int getContentView() {
    return R.layout.settings_experimental_activity_layout;
  }

  @Override
  public String getName() {
    // Yields "SettingsExperimentalActivity" as this screen's name.
    return SettingsExperimentalActivity.class.getSimpleName();
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState, boolean justCreated) {
    super.onCreate(savedInstanceState, justCreated);
    BottomBackNavigationToolbar bottomToolbar = (BottomBackNavigationToolbar) ViewUtil
        .findViewById(this, R.id.settings_experimental_bottom_toolbar);

    // Each listener below passes the new checked value straight to the matching presenter method.
    bottomToolbar.setBackNavigationClickListener(v -> presenter.onBackClicked());

    adblockSwitcher = ViewUtil.findViewById(this,
        R.id.settings_inside_experimental_adblock_fb_switcher);

    // Turning this switch on registers the ads-block plugin with the plugin manager; turning it
    // off unregisters it.
    adblockSwitcher.setOnCheckedChangeListener(
        (buttonView, isChecked) -> presenter.onFacebookAdsToggled(isChecked));

    quicSwitcher = ViewUtil.findViewById(this,
        R.id.settings_inside_experimental_quic_switcher);

    quicSwitcher.setOnCheckedChangeListener(
        (buttonView, isChecked) -> presenter.onQuicToggled(isChecked));

    quicTitle = ViewUtil.findViewById(this, R.id.settings_inside_experimental_quic_switch_title);
    quicDescription = ViewUtil.findViewById(this,
        R.id.settings_inside_experimental_quic_switch_description);

    ttsSwitcher = ViewUtil.findViewById(this,
        R.id.settings_inside_experimental_tts_switcher);

    ttsSwitcher.setOnCheckedChangeListener(
        (buttonView, isChecked) -> presenter.onTtsToggled(isChecked));

    proxySwitcher = ViewUtil.findViewById(this, R.id.settings_inside_experimental_proxy_switcher);

    // Toggling the proxy also makes the presenter show or hide the QUIC views.
    proxySwitcher.setOnCheckedChangeListener(
        (buttonView, isChecked) -> presenter.onProxyToggled(isChecked));
  }

  public void setFacebookAdsSwitchState(boolean state) {
    adblockSwitcher.setCheckedImmediatelyNoEvent(state);
  }

  public void setTextToSpeech(boolean state) {
    ttsSwitcher.setCheckedImmediatelyNoEvent(state);
  }
}
