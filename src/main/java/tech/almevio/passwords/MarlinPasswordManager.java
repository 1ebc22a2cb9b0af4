/*
 * Java side of a native password store. The constructor obtains a native handle that every native
 * call receives. Refresh requests go to native code, which answers by calling the annotated
 * private methods; these pass the counts on to the registered observers. Saved entries cross the
 * boundary as SavedPasswordEntry objects that native code builds through the static factory.
 */
package tech.almevio.passwords;

import java.util.ArrayList;
import java.util.List;

import org.chromium.base.annotations.CalledByNative;

/**
 * Reads and edits the passwords native code has saved. updatePasswordLists takes a fresh copy of
 * the saved list and reports its size to the observers; the index-based calls refer to that copy
 * until the next update, so removing entry 1 does not move entry 3.
 */
public class MarlinPasswordManager {

    public interface PasswordListObserver {
        void passwordListAvailable(int count);

        void passwordExceptionListAvailable(int count);
    }

    public static class SavedPasswordEntry {
        private final String url;
        private final String userName;
        private final String password;

        private SavedPasswordEntry(String url, String userName, String password) {
            this.url = url;
            this.userName = userName;
            this.password = password;
        }

        public String getUrl() {
            return url;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }

    private final List<PasswordListObserver> observers = new ArrayList<>();
    /**
     * Handle from nativeInit, fixed for this object's life and passed as the first argument of
     * each native call.
     */
    private final long nativeMarlinPasswordManager;

    public MarlinPasswordManager() {
        nativeMarlinPasswordManager = nativeInit();
    }

    public void addObserver(PasswordListObserver observer) {
        // Adding an observer already present (by equals) does nothing, so each one is told once
        // per callback.
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(PasswordListObserver observer) {
        observers.remove(observer);
    }

    public void updatePasswordLists() {
        nativeUpdatePasswordLists(nativeMarlinPasswordManager);
    }

    /**
     * Observers may remove themselves while being told.
     */
    @CalledByNative
    private void passwordListAvailable(int count) {
        // Looping over a copy means an observer added during a callback is first told on the next
        // one.
        for (PasswordListObserver observer : new ArrayList<>(observers)) {
            observer.passwordListAvailable(count);
        }
    }

    /**
     * Native code finds the CalledByNative methods by name and signature, so renaming one or
     * changing its parameters breaks the callback.
     */
    @CalledByNative
    private void passwordExceptionListAvailable(int count) {
        for (PasswordListObserver observer : new ArrayList<>(observers)) {
            observer.passwordExceptionListAvailable(count);
        }
    }

    /**
     * Static and the only caller of the private constructor, so native code can build entries
     * without an instance.
     */
    @CalledByNative
    private static SavedPasswordEntry createSavedPasswordEntry(String url, String userName, String password) {
        return new SavedPasswordEntry(url, userName, password);
    }

    public SavedPasswordEntry getSavedPasswordEntry(int index) {
        return nativeGetSavedPasswordEntry(nativeMarlinPasswordManager, index);
    }

    public void removeSavedPasswordEntry(int index) {
        nativeRemoveSavedPasswordEntry(nativeMarlinPasswordManager, index);
    }

    /**
     * Returns false when there is no entry at index.
     */
    public boolean updatePassword(int index, String newPassword) {
        return nativeUpdatePassword(nativeMarlinPasswordManager, index, newPassword);
    }

    /**
     * JNI binds these by class, name and signature; they must change together with their native
     * implementations.
     */
    private native long nativeInit();

    private native void nativeUpdatePasswordLists(long nativeMarlinPasswordManager);

    private native SavedPasswordEntry nativeGetSavedPasswordEntry(long nativeMarlinPasswordManager, int index);

    private native void nativeRemoveSavedPasswordEntry(long nativeMarlinPasswordManager, int index);

    private native boolean nativeUpdatePassword(long nativeMarlinPasswordManager, int index, String newPassword);
}
