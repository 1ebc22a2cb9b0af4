// Stand-in for the engine's native half of NativeMarlinTab (not served): binds a tab to its web
// contents and runs each main-frame load through the tab's navigation checks before it commits.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.util.HashMap;
import java.util.Map;

import org.chromium.components.navigation_interception.InterceptNavigationDelegate;
import org.chromium.components.navigation_interception.NavigationParams;
import org.chromium.content.browser.WebContentsImpl;
import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.net.MarlinRequestInterceptor;
import tech.almevio.webview.tab.MarlinNavigationThrottle;
import tech.almevio.webview.tab.NativeMarlinTab;
import tech.almevio.webview.tab.NativeMarlinTabWebContentsDelegate;
import tech.almevio.webview.tab.ThrottleCheckResult;

/**
 * A load of the tab's contents goes, in this order: the intercept navigation delegate (which may
 * ignore it), a navigation throttle's willStartRequest, the request interceptors, the throttle's
 * willProcessResponse, then the commit. A throttle that defers holds the load until it resumes.
 * The checks run in the contents' navigation hook, so a load that does not pass them reaches no
 * observer. The web contents delegate hears progress (10 at the start, 100 at the end), the
 * committed URL and the SSL state change of each commit.
 */
@Implements(NativeMarlinTab.class)
public class ShadowNativeMarlinTab {
    private static final Map<Long, ShadowNativeMarlinTab> tabs = new HashMap<>();
    private static final Map<Long, Check> checksByThrottle = new HashMap<>();

    @RealObject
    private NativeMarlinTab tab;
    private WebContents webContents;
    private NativeMarlinTabWebContentsDelegate delegate;
    private InterceptNavigationDelegate interceptNavigationDelegate;
    private Loads loads;
    /** The checks of a held load. */
    private Check held;

    @Implementation
    protected long nativeInit() {
        long pointer = Natives.newPointer();
        tabs.put(pointer, this);
        return pointer;
    }

    @Implementation
    protected static NativeMarlinTab nativeFromWebContentsAndroid(WebContents webContents) {
        for (ShadowNativeMarlinTab shadow : tabs.values()) {
            if (shadow.webContents == webContents) return shadow.tab;
        }
        return null;
    }

    @Implementation
    protected boolean nativeRestoreFromOpaqueState(long pointer, byte[] state) {
        return ((WebContentsImpl) webContents).restoreState(state);
    }

    @Implementation
    protected byte[] nativeGetOpaqueState(long pointer) {
        return ((WebContentsImpl) webContents).saveState();
    }

    @Implementation
    protected void nativeSetInterceptNavigationDelegate(long pointer, InterceptNavigationDelegate delegate) {
        interceptNavigationDelegate = delegate;
    }

    @Implementation
    protected void nativeInitializeWebContents(long pointer, WebContents webContents,
            NativeMarlinTabWebContentsDelegate delegate) {
        this.webContents = webContents;
        this.delegate = delegate;
        loads = new Loads();
        webContents.addObserver(loads);
        ((WebContentsImpl) webContents).setNavigationHook(this::check);
    }

    /** Nothing is rendered, so no page language is ever detected ("und", undetermined). */
    @Implementation
    protected String nativeGetLanguage(long pointer) {
        return "und";
    }

    @Implementation
    protected void nativeDestroy(long pointer) {
        tabs.remove(pointer);
        if (loads != null) {
            webContents.removeObserver(loads);
            ((WebContentsImpl) webContents).setNavigationHook(null);
            if (held != null) held.navigation.cancel();
            drop();
        }
    }

    /** The contents native code bound to tab, or null. */
    static WebContents webContentsOf(NativeMarlinTab tab) {
        ShadowNativeMarlinTab shadow = Shadow.extract(tab);
        return shadow.webContents;
    }

    /** A throttle's resume(). */
    static void resume(long throttlePointer) {
        Check check = checksByThrottle.get(throttlePointer);
        if (check != null) check.resume();
    }

    @Resetter
    public static void reset() {
        tabs.clear();
        checksByThrottle.clear();
    }

    /** Runs a navigation of the contents through the tab's checks. */
    private void check(WebContentsImpl.Navigation navigation) {
        drop();
        if (interceptNavigationDelegate != null && interceptNavigationDelegate.shouldIgnoreNavigation(
                new NavigationParams(navigation.url, "", navigation.transitionType, navigation.isRedirect))) {
            navigation.cancel();
            return;
        }
        new Check(navigation).advance();
    }

    /** Forgets a held load, as a newer load or closing the tab cancels it. */
    private void drop() {
        if (held != null) held.finish();
        held = null;
    }

    /** A navigation throttle's checks of one load. */
    private final class Check {
        final WebContentsImpl.Navigation navigation;
        final long throttlePointer = Natives.newPointer();
        final MarlinNavigationThrottle throttle;
        int stage;
        boolean waiting;
        boolean resumedEarly;

        Check(WebContentsImpl.Navigation navigation) {
            this.navigation = navigation;
            checksByThrottle.put(throttlePointer, this);
            throttle = ReflectionHelpers.callStaticMethod(MarlinNavigationThrottle.class, "create",
                    from(long.class, throttlePointer), from(NativeMarlinTab.class, tab),
                    from(String.class, navigation.url));
        }

        /** Runs the checks from where the load stands, then lets it commit, holds or drops it. */
        void advance() {
            while (stage < 2) {
                int result;
                if (stage++ == 0) {
                    result = throttle.willStartRequest();
                } else {
                    ReflectionHelpers.callStaticMethod(MarlinRequestInterceptor.class, "shouldInterceptRequestFromNative",
                            from(boolean.class, true), from(WebContents.class, webContents),
                            from(String.class, navigation.url), from(boolean.class, navigation.isMainFrame),
                            from(boolean.class, false), from(String.class, "GET"),
                            from(String[].class, new String[0]), from(String[].class, new String[0]));
                    result = throttle.willProcessResponse();
                }
                if (result == ThrottleCheckResult.DEFER) {
                    if (!resumedEarly) {
                        waiting = true;
                        held = this;
                        return;
                    }
                    resumedEarly = false;
                } else if (result != ThrottleCheckResult.PROCEED) {
                    finish();
                    navigation.cancel();
                    return;
                }
            }
            finish();
            navigation.proceed();
        }

        void resume() {
            if (!waiting) {
                // resume() came before the throttle returned DEFER.
                resumedEarly = true;
                return;
            }
            waiting = false;
            held = null;
            advance();
        }

        void finish() {
            if (checksByThrottle.remove(throttlePointer) == null) return;
            ReflectionHelpers.callInstanceMethod(MarlinNavigationThrottle.class, throttle, "onNativeDestroy");
        }
    }

    private final class Loads extends WebContentsObserver {
        @Override
        public void didStartLoading(String url) {
            delegate.onLoadProgressChanged(10);
        }

        @Override
        public void didFinishNavigation(String url, boolean isInMainFrame, boolean isErrorPage,
                boolean hasCommitted, boolean isSameDocument, boolean isFragmentNavigation,
                Integer pageTransition, int errorCode, String errorDescription, int httpStatusCode) {
            if (!hasCommitted) return;
            delegate.onUpdateUrl(url);
            delegate.visibleSSLStateChanged();
        }

        @Override
        public void didStopLoading(String url) {
            delegate.onLoadProgressChanged(100);
        }
    }
}
