/*
 * Loads saved credentials from a MarlinPasswordManager into an Rx list of PasswordEntry and lets
 * callers update or delete them by their position in that list. savedPasswords asks the manager to
 * refresh, waits for the count callback, then keeps only entries that have both a URL and a
 * password, recording in managerIndices which manager index each kept position came from. The
 * update and delete methods translate positions through that mapping, so savedPasswords must have
 * delivered a list before they can succeed; until then entryCount stays -1 and every position
 * fails the range check.
 */
package tech.almevio.interactor.passwords;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.passwords.MarlinPasswordManager;
import tech.almevio.ui.util.TextUtils;

public class PasswordsRepository {
    // ----------------------------------------------------------------------------------------------------------------------------------
    //region Private fields
    // ----------------------------------------------------------------------------------------------------------------------------------
    private int entryCount = -1;
    /**
     * Maps each position in the last emitted list to the manager index it came from; for example,
     * if manager entry 1 has an empty password among entries 0 to 3, positions 0, 1 and 2 map to
     * 0, 2 and 3. Together with entryCount it bounds which positions are accepted.
     */
    private List<Integer> managerIndices = new ArrayList<>();
    private final MarlinPasswordManager passwordManager = new MarlinPasswordManager();
    //endregion
    // ----------------------------------------------------------------------------------------------------------------------------------
    //region Constructor
    // ----------------------------------------------------------------------------------------------------------------------------------
    PasswordsRepository() {}
    // ----------------------------------------------------------------------------------------------------------------------------------
    //region Public methods
    // ----------------------------------------------------------------------------------------------------------------------------------
    public Observable<List<PasswordEntry>> savedPasswords() {
        // The observer is registered before updatePasswordLists is called so it is in place when
        // the refresh reports back; it forwards the count once and detaches itself, and this
        // source never signals completion.
        return Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            MarlinPasswordManager.PasswordListObserver observer = new MarlinPasswordManager.PasswordListObserver() {
                @Override
                public void passwordListAvailable(int count) {
                    emitter.onNext(count);
                    passwordManager.removeObserver(this);
                }

                @Override
                public void passwordExceptionListAvailable(int count) {}
            };
            passwordManager.addObserver(observer);
            passwordManager.updatePasswordLists();

        }).map(entryCount -> {
            List<PasswordEntry> entries = new ArrayList<>();
            List<Integer> indices = new ArrayList<>();
            {
                // Entries are read by index from 0 up to the reported count, and any with an empty
                // URL or password are dropped, leaving a gap in the index mapping.
                for (int i = 0; i < entryCount; i++) {
                    MarlinPasswordManager.SavedPasswordEntry entry = passwordManager.getSavedPasswordEntry(i);
                    if (!TextUtils.isEmpty(entry.getUrl()) && !TextUtils.isEmpty(entry.getPassword())) {
                        entries.add(new PasswordEntry(entry.getUrl(), entry.getUserName(), entry.getPassword()));
                        indices.add(i);
                    }
                }
            }
            // Both fields are replaced only after the whole list is built, so positions used by
            // later calls refer to this emission.
            PasswordsRepository.this.managerIndices = indices;
            PasswordsRepository.this.entryCount = entries.size();
            return entries;
        });
    }

    public Observable<Boolean> updatePassword(int position, String newPassword) {
        return OptionalObservable.fromCallable(() -> {
            if (position >= 0 && position < entryCount) {
                // The manager is addressed by its own index, not by the list position, which
                // differs once entries have been filtered out.
                return passwordManager.updatePassword(managerIndices.get(position), newPassword);
            }
            return false;
        });
    }

    public Observable<Boolean> deletePassword(int position) {
        return OptionalObservable.fromCallable(() -> {
            if (position >= 0 && position < entryCount) {
                removeEntryAt(position);
                // Keeps the range check in step with the mapping that removeEntryAt just
                // shortened.
                entryCount--;
                return true;
            }
            return false;
        });
    }

    public Observable<Boolean> deletePasswords(List<Integer> positions) {
        return OptionalObservable.fromCallable(() -> {
            int deletedPasswords = 0;
            {
                List<Integer> sortedPositions = new ArrayList<>(positions);
                // Deleting from the highest position down means each removal only shifts positions
                // above it, which were already handled; in ascending order, removing position 1
                // would turn the old position 3 into 2 before it was reached.
                Collections.sort(sortedPositions, Collections.reverseOrder());
                for (int position : sortedPositions) {
                    if (position >= 0 && position < entryCount) {
                        removeEntryAt(position);
                        deletedPasswords++;
                    }
                }
            }
            // The count is lowered once after the loop, so every check above compares against the
            // count from before this call; the result is true even when no position was in range.
            entryCount -= deletedPasswords;
            return true;
        });
    }

    private void removeEntryAt(int position) {
        // Removing by position shifts later mapping slots down, and the loop then lowers each
        // later manager index by one to match a manager list that the code treats as shrunk too;
        // for example, mapping 0, 2, 5 with position 1 removed deletes manager entry 2 and leaves
        // 0, 4.
        int managerIndex = managerIndices.remove(position);
        passwordManager.removeSavedPasswordEntry(managerIndex);
        for (int i = position; i < managerIndices.size(); i++) {
            managerIndices.set(i, managerIndices.get(i) - 1);
        }
    }
    //endregion
}
