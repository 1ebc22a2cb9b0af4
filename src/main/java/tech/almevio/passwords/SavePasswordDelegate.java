/*
 * Wraps a native save-password prompt so Java code can answer it. Native code calls create, which
 * builds a delegate and hands it to the registered backend. The backend later answers through
 * accept, cancel or never, and releases the prompt with destroy. Each of these sends the stored
 * native pointer to the matching native method.
 */
package tech.almevio.passwords;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.content_public.browser.WebContents;

public class SavePasswordDelegate {

    /**
     * Shared by all delegates. While it is null, create returns null and no delegate is built.
     */
    private static SavePasswordDelegateBackend sBackend;

    /**
     * Zero means released. Once destroy has set it, every public method throws
     * IllegalStateException.
     */
    private long nativeDelegate = 0;

    protected SavePasswordDelegate(long nativePointer, WebContents contents) {
        checkNativePointer(nativePointer);
        this.nativeDelegate = nativePointer;
    }

    private void checkNativePointer(long nativePointer) {
        if (nativePointer == 0) {
            throw new IllegalStateException("Native pointer is null");
        }
    }

    @CalledByNative
    private static SavePasswordDelegate create(long nativePointer, WebContents webContents) {
        if (sBackend == null) {
            return null;
        }
        SavePasswordDelegate delegate = new SavePasswordDelegate(nativePointer, webContents);
        sBackend.onCreate(delegate, webContents);
        return delegate;
    }

    public static void setBackend(SavePasswordDelegateBackend backend) {
        sBackend = backend;
    }

    public void accept() {
        checkNativePointer(nativeDelegate);
        nativeAccept(nativeDelegate);
    }

    public void cancel() {
        checkNativePointer(nativeDelegate);
        nativeCancel(nativeDelegate);
    }

    public void destroy() {
        checkNativePointer(nativeDelegate);
        nativeDestroy(nativeDelegate);
        // Zeroing the pointer after the native call makes any later call fail in
        // checkNativePointer instead of passing a released pointer to native code.
        nativeDelegate = 0;
    }

    public void never() {
        checkNativePointer(nativeDelegate);
        nativeNever(nativeDelegate);
    }

    native void nativeAccept(long mNativeDelegate);

    native void nativeCancel(long mNativeDelegate);

    native void nativeDestroy(long mNativeDelegate);

    native void nativeNever(long mNativeDelegate);

    public interface SavePasswordDelegateBackend {

        void onCreate(SavePasswordDelegate delegate, WebContents webContents);
    }
}
