// Stand-in for the engine's native half of MarlinPasswordManager (not served): the engine's
// password store, which ShadowSavePasswordDelegate fills.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.passwords.MarlinPasswordManager;

/**
 * Index-based calls refer to the copy of the store taken by the last updatePasswordLists. Removing
 * an entry changes the store, so the engine takes a new copy and reports it again (later, on the
 * main looper).
 */
@Implements(MarlinPasswordManager.class)
public class ShadowMarlinPasswordManager {
    private static final List<Credential> saved = new ArrayList<>();
    /** Origins whose passwords are never to be saved. */
    private static final Set<String> neverSaved = new LinkedHashSet<>();

    @RealObject
    private MarlinPasswordManager manager;
    private List<Credential> list = new ArrayList<>();

    static final class Credential {
        final String origin;
        final String userName;
        final String password;

        Credential(String origin, String userName, String password) {
            this.origin = origin;
            this.userName = userName;
            this.password = password;
        }
    }

    /** Saves a credential, replacing the one for the same origin and user name. */
    public static void save(String origin, String userName, String password) {
        Credential credential = new Credential(origin, userName, password);
        for (int i = 0; i < saved.size(); i++) {
            if (saved.get(i).origin.equals(origin) && saved.get(i).userName.equals(userName)) {
                saved.set(i, credential);
                return;
            }
        }
        saved.add(credential);
    }

    static void neverSave(String origin) {
        neverSaved.add(origin);
    }

    static boolean isNeverSaved(String origin) {
        return neverSaved.contains(origin);
    }

    /** The saved password for origin and userName, or null. */
    public static String getPassword(String origin, String userName) {
        for (Credential credential : saved) {
            if (credential.origin.equals(origin) && credential.userName.equals(userName)) return credential.password;
        }
        return null;
    }

    @Implementation
    protected long nativeInit() {
        return Natives.newPointer();
    }

    @Implementation
    protected void nativeUpdatePasswordLists(long pointer) {
        list = new ArrayList<>(saved);
        ReflectionHelpers.callInstanceMethod(manager, "passwordListAvailable", from(int.class, list.size()));
        ReflectionHelpers.callInstanceMethod(manager, "passwordExceptionListAvailable",
                from(int.class, neverSaved.size()));
    }

    /** An entry of empty strings for an index outside the list. */
    @Implementation
    protected MarlinPasswordManager.SavedPasswordEntry nativeGetSavedPasswordEntry(long pointer, int index) {
        Credential credential = index >= 0 && index < list.size() ? list.get(index) : new Credential("", "", "");
        return ReflectionHelpers.callStaticMethod(MarlinPasswordManager.class, "createSavedPasswordEntry",
                from(String.class, credential.origin), from(String.class, credential.userName),
                from(String.class, credential.password));
    }

    @Implementation
    protected void nativeRemoveSavedPasswordEntry(long pointer, int index) {
        if (index >= 0 && index < list.size() && saved.remove(list.get(index))) {
            Natives.post(() -> nativeUpdatePasswordLists(pointer));
        }
    }

    @Implementation
    protected boolean nativeUpdatePassword(long pointer, int index, String newPassword) {
        if (index < 0 || index >= list.size()) return false;
        Credential old = list.get(index);
        int at = saved.indexOf(old);
        if (at < 0) return false;
        Credential updated = new Credential(old.origin, old.userName, newPassword);
        saved.set(at, updated);
        list.set(index, updated);
        return true;
    }

    @Resetter
    public static void reset() {
        saved.clear();
        neverSaved.clear();
    }
}
