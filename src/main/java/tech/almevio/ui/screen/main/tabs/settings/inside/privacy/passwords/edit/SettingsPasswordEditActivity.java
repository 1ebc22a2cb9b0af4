/*
 * Screen that edits the password of one saved entry and returns the result to the screen that
 * opened it. startForResult packs the entry and its list index into the intent, and
 * createScreenComponent reads them back to build the injection component that supplies the
 * presenter. The toolbar's save button hands the typed password to the presenter, which asks for
 * confirmation through the dialog view, and the dialog's positive button triggers the presenter's
 * save. Cancel, back and a completed save all exit through finishWithResult, which returns an
 * entry under SETTINGS_EDIT_PASSWORD_ENTRY with RESULT_OK.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import javax.inject.Inject;

import com.app.inject.Injector;

import tech.almevio.R;
import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.common.dialog.MarlinDialogView;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.common.shadow.ShadowView;
import tech.almevio.ui.util.BaseTextWatcher;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class SettingsPasswordEditActivity extends BaseActivityView {
  /**
   * Result extra key from which the caller reads either the edited entry or the original one.
   */
  public static final String SETTINGS_EDIT_PASSWORD_ENTRY = "SETTINGS_EDIT_PASSWORD_ENTRY";

  @Inject SettingsPasswordEditPresenter presenter;
  private BottomBackNavigationToolbar bottomToolbar;

  private EditText domainEdit;
  private EditText loginEdit;
  private EditText passwordEdit;
  private TextInputLayout passwordLayout;

  private View contentView;
  private MarlinDialogView dialogView;

  public static void startForResult(Activity activity, PasswordEntry entry, int index) {
    Intent intent = new Intent(activity, SettingsPasswordEditActivity.class);
    // These keys must match the literals read back in createScreenComponent.
    intent.putExtra("EXTRA_PASSWORD_ENTRY", entry);
    intent.putExtra("EXTRA_PASSWORD_INDEX", index);
    activity.startActivityForResult(intent, 3);
  }

  @Override
  protected Injector createScreenComponent() {
    PasswordEntry entry =
        (PasswordEntry) getIntent().getSerializableExtra("EXTRA_PASSWORD_ENTRY");
    // Defaults to -1 when the extra is missing, so a missing index fails the index < 0 check below
    // just as a negative one does.
    int index = getIntent().getIntExtra("EXTRA_PASSWORD_INDEX", -1);
    // Failing here stops the screen before any component or presenter exists.
    if (entry == null || index < 0) {
      throw new IllegalArgumentException(
          "You should pass password entry and it's index as arguments");
    }
    return DaggerSettingsPasswordEditComponent.builder()
        .appComponent(getAppComponent())
        .settingsPasswordEditModule(new SettingsPasswordEditModule(entry, index))
        .build();
  }

  @Override
  protected int getContentView() {
    return R.layout.settings_password_edit_activity_layout;
  }

  @Override
  public String getName() {
    return getClass().getSimpleName();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState, boolean firstRun) {
    super.onCreate(savedInstanceState, firstRun);
    // Views are looked up before the setup methods run, because the toolbar, dialog and watcher
    // code all use these fields.
    contentView = ViewUtil.findViewById(this, R.id.password_entry_content_view);
    domainEdit = ViewUtil.findViewById(this, R.id.password_entry_domain_edit);
    loginEdit = ViewUtil.findViewById(this, R.id.password_entry_login_edit);
    passwordLayout = ViewUtil.findViewById(this, R.id.password_entry_text_input_layout);
    passwordEdit = ViewUtil.findViewById(this, R.id.password_entry_password_edit);

    // setupToolbar must come before setupPasswordWatcher, whose listener enables and disables the
    // toolbar's positive button.
    setupToolbar();
    setupDialog();
    setupPasswordWatcher();
  }

  @Override
  public void onBackPressed() {
    // Routes back presses through the presenter, so the caller still gets a result, namely the
    // unchanged entry.
    presenter.cancel();
  }

  void finishWithResult(PasswordEntry entry) {
    Intent intent = new Intent();
    intent.putExtra(SETTINGS_EDIT_PASSWORD_ENTRY, entry);
    setResult(RESULT_OK, intent);
    // Calls the superclass directly, because this class's own onBackPressed goes to
    // presenter.cancel, which would call finishWithResult again without end.
    super.onBackPressed();
  }

  void initScope() {
    // Hides the form while the confirmation dialog is up; the dialog's negative button and a tap
    // on the shadow make it visible again.
    contentView.setVisibility(View.INVISIBLE);
    dialogView.show(R.string.settings_inside_save_password_changes);
  }

  void showEntry(PasswordEntry entry) {
    domainEdit.setText(entry.getDomain());
    loginEdit.setText(entry.getLogin());
    passwordEdit.setText(entry.getPassword());
  }

  private void setupToolbar() {
    bottomToolbar =
        ViewUtil.findViewById(this, R.id.settings_password_edit_bottom_toolbar);

    bottomToolbar
        .setPositiveButton(R.string.to_save, R.drawable.ic_ok_black_24)
        .setOnPositiveButtonClickListener(
            view -> {
              String password = passwordEdit.getText().toString();
              // Only stores the password and opens the confirmation dialog; nothing is written
              // until the dialog's positive button calls presenter.save.
              presenter.setPassword(TextUtils.defaultIfEmpty(password, ""));
            })
        .setNegativeButton(R.string.to_cancel, R.drawable.ic_cancel_black_24)
        .setOnNegativeButtonClickListener(view -> presenter.cancel())
        .setBackNavigationClickListener(view -> presenter.cancel());
  }

  private void setupDialog() {
    ShadowView view = ViewUtil.findViewById(this, R.id.shadow_view);
    // This listener uses dialogView, which is assigned only further down; that works because the
    // listener runs later, on a click.
    view.setOnClickListener(
        v -> {
          contentView.setVisibility(View.VISIBLE);
          dialogView.hide();
        });

    dialogView = ViewUtil.findViewById(this, R.id.password_edit_dialog_view);
    dialogView
        .useShadow(view)
        .setOnPositiveButtonClickListener(view1 -> presenter.save())
        .setOnNegativeButtonClickListener(
            v -> {
              contentView.setVisibility(View.VISIBLE);
              dialogView.hide();
            });
  }

  private void setupPasswordWatcher() {
    passwordEdit.addTextChangedListener(new BaseTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        // An empty field shows the error text and disables the save button, so this button can't
        // open the confirmation step while the field is empty.
        if (TextUtils.isEmpty(s.toString())) {
          passwordLayout.setError(getString(R.string.settings_inside_edit_password_empty_password_error));
          passwordLayout.setErrorEnabled(true);
          bottomToolbar.setPositiveButtonEnabled(false);
        } else {
          passwordLayout.setError(null);
          passwordLayout.setErrorEnabled(false);
          bottomToolbar.setPositiveButtonEnabled(true);
        }
      }
    });
  }
}
