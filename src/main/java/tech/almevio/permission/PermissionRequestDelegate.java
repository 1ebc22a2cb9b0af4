/*
 * Carries one native permission request to Java. Native code builds a delegate with create and
 * then calls onPermissionRequested. That call passes the delegate, the permission type and the tab
 * to the registered backend. The backend answers with accept, cancel or dismissed; each sends its
 * answer to native code, then destroys the native side and zeroes the pointer. With no backend
 * registered, the request is dismissed at once.
 */
package tech.almevio.permission;

import org.chromium.base.annotations.CalledByNative;

import tech.almevio.webview.tab.NativeMarlinTab;

public class PermissionRequestDelegate {

    private static PermissionRequestDelegateBackend sBackend;

    private long nativePermissionRequestDelegate;

    /**
     * Throws IllegalStateException when native code passes a zero pointer, so every delegate that
     * gets built starts with a nonzero pointer.
     */
    private PermissionRequestDelegate(long nativePermissionRequestDelegate) {
        this.nativePermissionRequestDelegate = nativePermissionRequestDelegate;
        checkNativePointer();
    }

    private void checkNativePointer() {
        if (nativePermissionRequestDelegate == 0) {
            throw new IllegalStateException("Native pointer is null !");
        }
    }

    /**
     * Runs after each answer call, because the answer still needs the pointer that this method
     * zeroes.
     */
    private void destroyNative() {
        nativeDestroy(nativePermissionRequestDelegate);
        nativePermissionRequestDelegate = 0;
    }

    @CalledByNative
    public static PermissionRequestDelegate create(long nativePointer) {
        return new PermissionRequestDelegate(nativePointer);
    }

    @CalledByNative
    private static void onPermissionRequested(PermissionRequestDelegate delegate,
                                              int permissionType,
                                              NativeMarlinTab nativeMarlinTab) {
        // Even with no backend the request still gets an answer: dismissed, which also destroys
        // the native side.
        if (sBackend != null) {
            sBackend.onPermissionRequested(delegate, permissionType, nativeMarlinTab);
        } else {
            delegate.dismissed();
        }
    }

    public static void setBackend(PermissionRequestDelegateBackend backend) {
        sBackend = backend;
    }

    public final void accept() {
        nativeAccept(nativePermissionRequestDelegate);
        destroyNative();
    }

    public final void cancel() {
        nativeCancel(nativePermissionRequestDelegate);
        destroyNative();
    }

    public final void dismissed() {
        nativeDismissed(nativePermissionRequestDelegate);
        destroyNative();
    }

    private native void nativeAccept(long delegate);

    private native void nativeCancel(long delegate);

    private native void nativeDismissed(long delegate);

    private native void nativeDestroy(long delegate);

    public interface PermissionRequestDelegateBackend {
        void onPermissionRequested(PermissionRequestDelegate delegate,
                                   int permissionType,
                                   NativeMarlinTab nativeMarlinTab);
    }
}
