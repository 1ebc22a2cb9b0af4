/*
 * Shows the privacy settings screen and forwards user input to SettingsPrivacyPresenter, which it
 * receives by injection through the component built in createScreenComponent. Switch toggles and
 * row taps become presenter calls, and the presenter drives the view back through the public
 * setters and the two dialog methods. One MarlinDialogView is shared by the clear-data and
 * wipe-all confirmations and is reconfigured each time it is shown. The shadow view behind it
 * closes it when tapped.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import javax.inject.Inject;

import com.app.inject.Injector;

import tech.almevio.R;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.common.dialog.MarlinDialogView;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.common.shadow.ShadowView;
import tech.almevio.ui.screen.common.switcher.MarlinSwitcher;
import tech.almevio.ui.screen.common.text.FontTextView;
import tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.SettingsPasswordsActivity;
import tech.almevio.ui.util.ViewUtil;

public class SettingsPrivacyActivity
    extends BaseActivityView
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
  private MarlinSwitcher keepHistorySwitch;
  private MarlinSwitcher showNotificationsSwitch;
  private MarlinSwitcher trackLocationSwitch;
  private FontTextView passwordsDescription;
  private MarlinDialogView confirmDialog;
  private ShadowView shadowView;

  /**
   * Filled by the component's inject call; the listeners set in onCreate call it, so it must be
   * set before any user input.
   */
  @Inject SettingsPrivacyPresenter presenter;

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, SettingsPrivacyActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected Injector createScreenComponent() {
    // Passes an explicit module, though build would create a default one if it were left out.
    return DaggerSettingsPrivacyComponent.builder()
        .appComponent(getAppComponent())
        .settingsPrivacyModule(new SettingsPrivacyModule())
        .build();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState, boolean persistentStateExists) {
    super.onCreate(savedInstanceState, persistentStateExists);
    keepHistorySwitch = ViewUtil.findViewById(this, R.id.settings_inside_privacy_keep_history_switch);
    // Only this switch uses the activity as its listener, so onCheckedChanged always refers to the
    // keep-history switch.
    keepHistorySwitch.setOnCheckedChangeListener(this);
    showNotificationsSwitch = ViewUtil.findViewById(this, R.id.settings_inside_privacy_show_notifications_switch);
    showNotificationsSwitch.setOnCheckedChangeListener((button, on) -> presenter.onShowNotificationsChanged(on));
    trackLocationSwitch = ViewUtil.findViewById(this, R.id.settings_inside_privacy_track_location_switch);
    trackLocationSwitch.setOnCheckedChangeListener((button, on) -> presenter.onTrackLocationChanged(on));
    passwordsDescription = ViewUtil.findViewById(this, R.id.settings_inside_privacy_passwords_description);
    shadowView = ViewUtil.findViewById(this, R.id.shadow_view);
    confirmDialog = ViewUtil.findViewById(this, R.id.confirm_dialog);
    // Cancel and negative only hide the dialog; the positive action is attached later by each show
    // method.
    confirmDialog
        .useShadow(shadowView)
        .setOnCancelButtonClickListener(view -> confirmDialog.hide())
        .setOnNegativeButtonClickListener(view -> confirmDialog.hide());
    BottomBackNavigationToolbar backButton =
        ViewUtil.findViewById(this, R.id.settings_privacy_back);
    // Back simply finishes the activity; each switch change has already been written through the
    // presenter as it happened.
    backButton.setBackNavigationClickListener(view -> finish());

    // All four clickable views share onClick, which tells them apart by view id.
    shadowView.setOnClickListener(this);
    ViewUtil.findViewById(this, R.id.settings_inside_privacy_passwords_layout).setOnClickListener(this);
    ViewUtil.findViewById(this, R.id.settings_inside_privacy_clear_data_layout).setOnClickListener(this);
    ViewUtil.findViewById(this, R.id.settings_inside_privacy_wipe_all_layout).setOnClickListener(this);
  }

  @Override
  protected int getContentView() {
    return R.layout.settings_privacy_activity_layout;
  }

  @Override
  public String getName() {
    return this.getClass().getSimpleName();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
    presenter.onKeepHistoryChanged(b);
  }

  @Override
  public void onClick(View view) {
    // Unknown ids fall through to the default and are ignored.
    switch (view.getId()) {
      case R.id.settings_inside_privacy_clear_data_layout:
        presenter.onClearDataClicked();
        break;
      case R.id.settings_inside_privacy_passwords_layout:
        // Opens the passwords screen for a result; its answer reaches the presenter through
        // SettingsPrivacyActivityResultProxy, which the presenter registers in onLoad, and ends in
        // setKeepPasswordState.
        SettingsPasswordsActivity.startForResult(this);
        break;
      case R.id.settings_inside_privacy_wipe_all_layout:
        presenter.onWipeAllClicked();
        break;
      case R.id.shadow_view:
        // Besides hiding the dialog, this path also sets the shadow itself to GONE.
        confirmDialog.hide();
        shadowView.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  public void setKeepHistorySwitchState(boolean on, boolean animate) {
    // The presenter passes false on first load and true after a wipe-all, so only the reset after
    // a wipe uses setCheckedNoEvent instead of the immediate setter.
    if (animate) {
      keepHistorySwitch.setCheckedNoEvent(on);
    } else {
      keepHistorySwitch.setCheckedImmediatelyNoEvent(on);
    }
  }

  public void setKeepPasswordState(boolean on) {
    // The passwords setting has no switch on this screen; its state appears as a description text
    // chosen from two strings.
    passwordsDescription.setText(on ? R.string.settings_inside_privacy_passwords_enabled
        : R.string.settings_inside_privacy_passwords_disabled);
  }

  public void setShowNotificationsState(boolean on) {
    showNotificationsSwitch.setCheckedImmediatelyNoEvent(on);
  }

  public void setTrackLocationState(boolean on) {
    trackLocationSwitch.setCheckedImmediatelyNoEvent(on);
  }

  public void showClearDataDialog() {
    // Overwrites the buttons and positive listener left by any earlier dialog, so this confirm
    // runs the clear-data action rather than wipe-all.
    confirmDialog
        .setNegativeButton(R.string.clear_data_confirm_dialog_negative, R.drawable.ic_cancel_icon)
        .setPositiveButton(R.string.clear_data_confirm_dialog_positive, R.drawable.ic_trash_icon)
        .setOnPositiveButtonClickListener(v -> {
          // The presenter is called before hiding, so the dialog closes only after the action has
          // been started.
          presenter.onClearDataConfirmed();
          confirmDialog.hide();
        })
        .show(R.string.clear_data_confirm_dialog_title);
  }

  public void showWipeAllDialog() {
    // Same shared dialog as the clear-data confirm, rebuilt with wipe-all text and a positive
    // listener that calls onWipeAllConfirmed.
    confirmDialog
        .setNegativeButton(R.string.wipe_all_confirm_dialog_negative, R.drawable.ic_cancel_icon)
        .setPositiveButton(R.string.wipe_all_confirm_dialog_positive, R.drawable.ic_trash_icon)
        .setOnPositiveButtonClickListener(v -> {
          presenter.onWipeAllConfirmed();
          confirmDialog.hide();
        })
        .show(R.string.wipe_all_confirm_dialog_title);
  }
}
