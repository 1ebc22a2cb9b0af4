/*
 * Keeps a local list of saved password entries in step with the password repository and drives the
 * passwords settings screen from it. onLoad connects four things: edit results from the picker,
 * keyboard height changes, the keep-passwords switch state and the saved list. Each emission of
 * the saved list replaces the local copy. Deleting one row is deferred: the row leaves the local
 * list and a snackbar offers undo. The repository delete runs only when the snackbar is dismissed,
 * another delete starts, or the screen pauses. Edits go through startEdit, which records the row
 * index that applyEdit later writes to.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import com.app.core.rx.DisposableUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.passwords.PasswordsRepository;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.util.keyboard.KeyboardInfoBroadcaster;

class PasswordsPresenter extends BasePresenter<SettingsPasswordsActivity> {

  private final PasswordsRepository passwordsRepository;
  private final SettingsRepository settingsRepository;
  /**
   * Mirror of the rows shown; positions in it are what get passed to the repository and the view
   * as indices.
   */
  private final List<PasswordEntry> entries;
  private final SettingsPasswordsActivityResultProxy passwordPicker;
  private final SettingsPasswordsAnalytics passwordsAnalytics;
  private final KeyboardInfoBroadcaster keyboardInfoBroadcaster;
  /**
   * Together with deletedIndex this is the single row awaiting undo; deletedIndex -1 means none is
   * pending.
   */
  private PasswordEntry deletedEntry;
  private int deletedIndex = -1;
  /**
   * Row chosen by startEdit, or -1 when no edit is open.
   */
  private int editIndex = -1;
  private Disposable keyboardSubscription;

  @Inject
  PasswordsPresenter(SchedulersProvider schedulersProvider,
                     SettingsRepository settingsRepository,
                     PasswordsRepository passwordsRepository,
                     SettingsPasswordsActivityResultProxy passwordPicker,
                     SettingsPasswordsAnalytics passwordsAnalytics,
                     KeyboardInfoBroadcaster keyboardInfoBroadcaster) {
    super(schedulersProvider);
    this.settingsRepository = settingsRepository;
    this.entries = new ArrayList<>();
    this.passwordsRepository = passwordsRepository;
    this.passwordPicker = passwordPicker;
    this.passwordsAnalytics = passwordsAnalytics;
    this.keyboardInfoBroadcaster = keyboardInfoBroadcaster;
  }

  @Override
  public void onLoad(boolean firstLoad) {
    super.onLoad(firstLoad);
    getView().registerActivityResultProxy(passwordPicker);
    // Edited entries returned by the picker arrive here and are applied at editIndex.
    subscribe(passwordPicker.entries(), this::applyEdit, new LogErrorConsumer());
    // onLoad can run more than once, so any earlier keyboardSubscription is passed to DisposableUtils.dispose before
    // it is replaced.
    DisposableUtils.dispose(keyboardSubscription);
    keyboardSubscription = keyboardInfoBroadcaster
        .observeKeyboardChanges()
        .subscribe(value -> getView().applyKeyboardHeight(value), new LogErrorConsumer());
    getView().updateEnabledState(settingsRepository.isKeepPasswordsEnabled(), true);
    subscribe(passwordsRepository.savedPasswords(), passwordEntries -> {
          entries.clear();
          entries.addAll(passwordEntries);
          if (entries.isEmpty()) {
            getView().showEmptyView();
          } else {
            getView().showPasswords(passwordEntries);
          }
        },
        new LogErrorConsumer()
    );
  }

  @Override
  public void onPause() {
    commitPendingDelete();
    super.onPause();
  }

  @Override
  protected void onViewDetached() {
    DisposableUtils.dispose(keyboardSubscription);
    super.onViewDetached();
  }

  void showEmptyStateIfNeeded() {
    if (entries.isEmpty()) {
      getView().showEmptyView();
    }
  }

  /**
   * deletedIndex is the row's position before it was removed locally, which is the index the
   * repository still holds it at while nothing else has changed.
   */
  private void commitPendingDelete() {
    if (deletedIndex >= 0 && deletedEntry != null) {
      subscribe(
          passwordsRepository.deletePassword(deletedIndex),
          new StubConsumer(),
          new LogErrorConsumer()
      );
      deletedEntry = null;
      deletedIndex = -1;
    }
  }

  private void applyEdit(PasswordEntry entry) {
    // With no edit started, editIndex is -1 and the lookup yields no current entry, so stray
    // picker results are ignored.
    PasswordEntry currentEntry = Collections.getOrDefault(entries, editIndex, null);
    if (currentEntry != null) {
      if (currentEntry.equals(entry)) {
        return;
      }
      entries.set(editIndex, entry);
      getView().updatePassword(editIndex, entry);
      // Reset only after a real change; an unchanged result returns early and keeps editIndex.
      editIndex = -1;
      getView().showPasswordSavedSnackBar();
    }
  }

  /**
   * Example: entries [A, C] with B pending at 1 and entryList [C] gives entries [A, B, C],
   * entryList [C, B], indices [2, 1], and entries ends as [A].
   */
  void deleteEntries(List<PasswordEntry> entryList) {
    // A row still waiting for undo is in the repository too, so it goes back into the list and is
    // deleted in the same call as the selected rows.
    if (deletedIndex >= 0 && deletedEntry != null) {
      entries.add(deletedIndex, deletedEntry);
      entryList = new ArrayList<>(entryList);
      entryList.add(deletedEntry);
      deletedEntry = null;
      deletedIndex = -1;
    }
    // Indices are taken before removal, in entryList order; entries not found are skipped.
    List<Integer> indices = new ArrayList<>();
    for (PasswordEntry entry : entryList) {
      int index = entries.indexOf(entry);
      if (index >= 0) {
        indices.add(index);
      }
    }
    entries.removeAll(entryList);
    subscribe(passwordsRepository.deletePasswords(indices), new StubConsumer(), new LogErrorConsumer());
  }

  void deleteEntry(PasswordEntry entry) {
    // Any earlier pending row is written to the repository first, so at most one row ever awaits
    // undo.
    commitPendingDelete();
    // Example: entries [A, B, C] and B gives deletedIndex 1 and entries [A, C]; a missing entry
    // leaves -1 and nothing pending.
    deletedIndex = entries.indexOf(entry);
    if (deletedIndex >= 0) {
      deletedEntry = entry;
      entries.remove(deletedIndex);
      getView().showDeleteSnackbar();
    }
  }

  void setKeepPasswordsEnabled(boolean enabled) {
    passwordsAnalytics.logSavePasswordsChange(enabled);
    settingsRepository.saveKeepPasswordsState(enabled);
    getView().updateEnabledState(enabled, false);
  }

  void undoDelete() {
    if (deletedIndex >= 0 && deletedEntry != null) {
      // Reinserting at the saved position puts [A, C] back to [A, B, C].
      entries.add(deletedIndex, deletedEntry);
      getView().restorePassword(deletedIndex);
      deletedEntry = null;
      deletedIndex = -1;
    }
  }

  void startEdit(PasswordEntry entry) {
    int index = entries.indexOf(entry);
    if (index >= 0 && index < entries.size()) {
      editIndex = index;
      getView().openEditScreen(entry, index);
    }
  }

  void onDeleteSnackbarDismissed() {
    commitPendingDelete();
    if (entries.isEmpty()) {
      getView().showEmptyView();
    }
  }
}
