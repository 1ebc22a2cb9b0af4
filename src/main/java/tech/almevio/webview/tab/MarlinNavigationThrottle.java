/*
 * Java side of a navigation throttle that native code drives through create, the three will* hooks
 * and onNativeDestroy. create builds the throttle through the static factory, or a DummyThrottle
 * when no factory is set. It then stores the native pointer, so resume can reach the native object
 * until onNativeDestroy clears the pointer.
 */
package tech.almevio.webview.tab;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.base.annotations.JNINamespace;

@JNINamespace("marlin")
public abstract class MarlinNavigationThrottle {

    /**
     * Native pointer set by create. Zero means there is no native peer, so resume does nothing.
     */
    private long marlinNavigationThrottle = 0;
    /**
     * Shared by all throttles. setFactory only changes what later create calls build.
     */
    private static ThrottleFactory factory;

    public interface ThrottleFactory {
        MarlinNavigationThrottle create(NativeMarlinTab tab, String url);
    }

    public static void setFactory(ThrottleFactory factory) {
        MarlinNavigationThrottle.factory = factory;
    }

    @CalledByNative
    protected void onNativeDestroy() {
        marlinNavigationThrottle = 0;
    }

    public void resume() {
        if (marlinNavigationThrottle != 0) {
            nativeResume(marlinNavigationThrottle);
        }
    }

    @CalledByNative
    public abstract int willProcessResponse();

    @CalledByNative
    public abstract int willRedirectRequest();

    @CalledByNative
    public abstract int willStartRequest();

    static class DummyThrottle extends MarlinNavigationThrottle {
        protected DummyThrottle(NativeMarlinTab tab, String url) {
        }

        @Override
        public int willProcessResponse() {
            return 0;
        }

        @Override
        public int willRedirectRequest() {
            return 0;
        }

        @Override
        public int willStartRequest() {
            return 0;
        }
    }

    @CalledByNative
    private static MarlinNavigationThrottle create(long marlinNavigationThrottle, NativeMarlinTab tab, String url) {
        // When no factory is set, this falls back to DummyThrottle, whose hooks all return 0.
        MarlinNavigationThrottle throttle = (null != factory
                ? factory.create(tab, url)
                : new DummyThrottle(tab, url));
        throttle.marlinNavigationThrottle = marlinNavigationThrottle;
        return throttle;
    }

    private native void nativeResume(long nativePtr);

}
