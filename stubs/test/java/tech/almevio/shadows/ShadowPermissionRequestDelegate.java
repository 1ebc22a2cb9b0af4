// Stand-in for the engine's native half of PermissionRequestDelegate (not served): a page asks for
// a permission; the engine keeps what the user accepts or cancels for the page's origin, while a
// dismissed prompt decides nothing and is shown again next time.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.permission.PermissionRequestDelegate;
import tech.almevio.webview.tab.NativeMarlinTab;

@Implements(PermissionRequestDelegate.class)
public class ShadowPermissionRequestDelegate {
    /** "origin type" to true (allowed) or false (blocked). */
    private static final Map<String, Boolean> decisions = new HashMap<>();
    private static final Map<Long, String> prompts = new HashMap<>();

    /**
     * The engine side of the page in tab asking for a permission (a content setting type such as
     * PrefServiceBridge.CONTENT_SETTINGS_TYPE_GEOLOCATION). A kept decision answers at once;
     * otherwise the app is asked and null is returned until it answers.
     */
    public static Boolean request(NativeMarlinTab tab, int contentSettingType) {
        String key = key(tab, contentSettingType);
        Boolean decision = decisions.get(key);
        if (decision != null) return decision;
        long pointer = Natives.newPointer();
        prompts.put(pointer, key);
        PermissionRequestDelegate delegate = ReflectionHelpers.callStaticMethod(PermissionRequestDelegate.class,
                "create", from(long.class, pointer));
        ReflectionHelpers.callStaticMethod(PermissionRequestDelegate.class, "onPermissionRequested",
                from(PermissionRequestDelegate.class, delegate), from(int.class, contentSettingType),
                from(NativeMarlinTab.class, tab));
        return null;
    }

    /** The decision kept for the page in tab, or null when there is none. */
    public static Boolean getDecision(NativeMarlinTab tab, int contentSettingType) {
        return decisions.get(key(tab, contentSettingType));
    }

    private static String key(NativeMarlinTab tab, int contentSettingType) {
        Uri page = Uri.parse(ShadowNativeMarlinTab.webContentsOf(tab).getUrl());
        return page.getScheme() + "://" + page.getEncodedAuthority() + " " + contentSettingType;
    }

    @Implementation
    protected void nativeAccept(long pointer) {
        String key = prompts.remove(pointer);
        if (key != null) decisions.put(key, true);
    }

    @Implementation
    protected void nativeCancel(long pointer) {
        String key = prompts.remove(pointer);
        if (key != null) decisions.put(key, false);
    }

    @Implementation
    protected void nativeDismissed(long pointer) {
        prompts.remove(pointer);
    }

    @Implementation
    protected void nativeDestroy(long pointer) {
        prompts.remove(pointer);
    }

    @Resetter
    public static void reset() {
        decisions.clear();
        prompts.clear();
    }
}
