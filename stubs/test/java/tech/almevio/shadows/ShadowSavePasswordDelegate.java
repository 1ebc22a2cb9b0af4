// Stand-in for the engine's native half of SavePasswordDelegate (not served): a login form sent
// from a page offers its credential; accepting stores it in the engine's password store
// (ShadowMarlinPasswordManager), "never" stops offers for the page's origin.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.chromium.content_public.browser.WebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.passwords.SavePasswordDelegate;

@Implements(SavePasswordDelegate.class)
public class ShadowSavePasswordDelegate {
    private static final Map<Long, ShadowMarlinPasswordManager.Credential> offers = new HashMap<>();

    /**
     * The engine side of a login form sent from the page shown in webContents. Returns the
     * delegate the app was offered, or null when nothing was offered.
     */
    public static SavePasswordDelegate offer(WebContents webContents, String userName, String password) {
        Uri page = Uri.parse(webContents.getUrl());
        String origin = page.getScheme() + "://" + page.getEncodedAuthority();
        if (ShadowMarlinPasswordManager.isNeverSaved(origin)) return null;
        long pointer = Natives.newPointer();
        offers.put(pointer, new ShadowMarlinPasswordManager.Credential(origin, userName, password));
        SavePasswordDelegate delegate = ReflectionHelpers.callStaticMethod(SavePasswordDelegate.class, "create",
                from(long.class, pointer), from(WebContents.class, webContents));
        if (delegate == null) offers.remove(pointer);
        return delegate;
    }

    @Implementation
    protected void nativeAccept(long pointer) {
        ShadowMarlinPasswordManager.Credential credential = offers.remove(pointer);
        if (credential != null) {
            ShadowMarlinPasswordManager.save(credential.origin, credential.userName, credential.password);
        }
    }

    @Implementation
    protected void nativeCancel(long pointer) {
        offers.remove(pointer);
    }

    @Implementation
    protected void nativeNever(long pointer) {
        ShadowMarlinPasswordManager.Credential credential = offers.remove(pointer);
        if (credential != null) ShadowMarlinPasswordManager.neverSave(credential.origin);
    }

    @Implementation
    protected void nativeDestroy(long pointer) {
        offers.remove(pointer);
    }

    @Resetter
    public static void reset() {
        offers.clear();
    }
}
