/*
 * Wraps a native tab object whose address comes from nativeInit in the constructor, and every
 * instance method forwards that address to a matching native call. Tab state travels as an opaque
 * byte array: the byte[] forms of saveState and restoreState talk to native code directly, and the
 * Bundle forms store or read those bytes under one fixed key. fromWebContents goes the other way,
 * asking native code for the Java tab tied to a WebContents.
 */
package tech.almevio.webview.tab;

import android.os.Bundle;

import org.chromium.base.annotations.JNINamespace;
import org.chromium.components.navigation_interception.InterceptNavigationDelegate;
import org.chromium.content_public.browser.WebContents;

@JNINamespace("marlin")
public abstract class NativeMarlinTab {

    /**
     * Key shared by saveState(Bundle) and restoreState(Bundle), so bytes written by one are found
     * by the other.
     */
    private static final String SAVE_RESTORE_STATE_KEY = "MARLIN_CHROMIUM_STATE";

    /**
     * Native tab address, set once in the constructor and checked to be nonzero before any other
     * method can run.
     */
    private final long nativeMarlinTabAndroid;

    public NativeMarlinTab() {
        nativeMarlinTabAndroid = nativeInit();
        // Fails construction with IllegalStateException when nativeInit returns 0, so no instance
        // exists with a zero pointer.
        checkTabNativePointer();
    }

    private void checkTabNativePointer() {
        if (nativeMarlinTabAndroid == 0) {
            throw new IllegalStateException("Native pointer is null");
        }
    }

    /**
     * Hands the stored pointer to nativeDestroy; the field itself keeps its value afterwards.
     */
    public void destroyNative() {
        nativeDestroy(nativeMarlinTabAndroid);
    }

    public final String getLanguage() {
        return nativeGetLanguage(nativeMarlinTabAndroid);
    }

    public final long getNativePointer() {
        return nativeMarlinTabAndroid;
    }

    public final void initializeWebContents(WebContents webContents, NativeMarlinTabWebContentsDelegate nativeMarlinTabWebContentsDelegate) {
        nativeInitializeWebContents(
                nativeMarlinTabAndroid, webContents, nativeMarlinTabWebContentsDelegate);
    }

    /**
     * Static lookup that needs no pointer; the native side maps the WebContents to its tab object.
     */
    public static NativeMarlinTab fromWebContents(WebContents webContents) {
        return nativeFromWebContentsAndroid(webContents);
    }

    public boolean restoreState(Bundle bundle) {
        byte[] state = bundle.getByteArray(SAVE_RESTORE_STATE_KEY);
        // A Bundle without the key yields false without calling native code.
        if (state == null) return false;
        return restoreState(state);
    }

    public boolean restoreState(byte[] bytes) {
        return nativeRestoreFromOpaqueState(nativeMarlinTabAndroid, bytes);
    }

    public boolean saveState(Bundle bundle) {
        byte[] ret = saveState();
        // When native code returns null, the bundle is left unchanged and false is returned.
        if (ret == null) return false;
        bundle.putByteArray(SAVE_RESTORE_STATE_KEY, ret);
        return true;
    }

    public byte[] saveState() {
        return nativeGetOpaqueState(nativeMarlinTabAndroid);
    }

    public final void setInterceptNavigationDelegate(InterceptNavigationDelegate interceptNavigationDelegate) {
        nativeSetInterceptNavigationDelegate(nativeMarlinTabAndroid, interceptNavigationDelegate);
    }

    private native long nativeInit();
    private static native NativeMarlinTab nativeFromWebContentsAndroid(WebContents webContents);
    private native boolean nativeRestoreFromOpaqueState(long nativeMarlinTabAndroid, byte[] state);
    private native byte[] nativeGetOpaqueState(long nativeMarlinTabAndroid);
    private native void nativeSetInterceptNavigationDelegate(long nativeMarlinTabAndroid, InterceptNavigationDelegate interceptNavigationDelegate);
    private native void nativeInitializeWebContents(long nativeMarlinTabAndroid, WebContents webContents, NativeMarlinTabWebContentsDelegate delegate);
    private native String nativeGetLanguage(long nativeMarlinTabAndroid);
    private native void nativeDestroy(long nativeMarlinTab);
}
