/*
 * Presenter for the password edit screen. It shows the entry on load, keeps the password typed by
 * the user, and on confirmation writes that password through the repository at the entry's index.
 * Cancel, an unchanged password, a failed update and a successful update each end in the
 * activity's finishWithResult, which receives either the original entry or a copy with the new
 * password.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit;

import javax.inject.Inject;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.passwords.PasswordsRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.util.TextUtils;

class SettingsPasswordEditPresenter extends BasePresenter<SettingsPasswordEditActivity> {
  private final PasswordsRepository passwordsRepository;
  private final SettingsPasswordEditAnalytics settingsAnalytics;

  private final int index;
  private final PasswordEntry entry;

  /**
   * Null until setPassword runs; save reads it, so the expected order is setPassword first, then
   * save from the dialog.
   */
  private String password;

  @Inject
  SettingsPasswordEditPresenter(
      SchedulersProvider schedulersProvider, PasswordsRepository passwordsRepository,
      SettingsPasswordEditAnalytics settingsAnalytics, PasswordEntry entry, int index) {
    super(schedulersProvider);
    this.passwordsRepository = passwordsRepository;
    this.settingsAnalytics = settingsAnalytics;
    this.entry = entry;
    this.index = index;
  }

  @Override
  public void onLoad(boolean firstRun) {
    super.onLoad(firstRun);
    getView().showEntry(entry);
  }

  void cancel() {
    getView().finishWithResult(entry);
  }

  void setPassword(String password) {
    this.password = password;
    getView().initScope();
  }

  void save() {
    if (TextUtils.isEmpty(password)) {
      return;
    }

    // An unchanged password skips the repository: with a stored password "abc" and a typed "abc",
    // the original entry is returned at once.
    if (TextUtils.equals(password, entry.getPassword())) {
      getView().finishWithResult(entry);
      return;
    }

    // If the update reports false, the original entry is returned and no analytics event is
    // logged. If it reports true, the event is logged with the domain and a new entry is returned
    // with the same domain and login but the new password. Errors go to LogErrorConsumer, and that
    // path does not call finishWithResult.
    subscribe(passwordsRepository.updatePassword(index, password), success -> {
      if (success) {
        settingsAnalytics.logSettingsSection(entry.getDomain());
      } else {
        getView().finishWithResult(entry);
        return;
      }

      PasswordEntry newEntry = new PasswordEntry(entry.getDomain(), entry.getLogin(), password);
      getView().finishWithResult(newEntry);
    }, new LogErrorConsumer());
  }
}
