// Stand-in for the engine's native half of NativeMarlinTab (not served): binds a tab to its web
// contents and runs each main-frame load through the tab's navigation checks before it commits.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.util.HashMap;
import java.util.Map;

import org.chromium.components.navigation_interception.InterceptNavigationDelegate;
import org.chromium.components.navigation_interception.NavigationParams;
import org.chromium.content.browser.WebContentsImpl;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.NavigationController;
import org.chromium.content_public.browser.NavigationEntry;
import org.chromium.content_public.browser.NavigationHistory;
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
 * The web contents delegate hears progress (10 at the start, 100 at the end), the committed URL
 * and the SSL state change of each commit.
 *
 * The stand-in's contents commit a load right after telling their observers it started, unless an
 * observer stops it; so a held load is stopped and loaded again once its checks pass.
 */
@Implements(NativeMarlinTab.class)
public class ShadowNativeMarlinTab {
    private static final Map<Long, ShadowNativeMarlinTab> tabs = new HashMap<>();
    private static final Map<Long, Navigation> navigationsByThrottle = new HashMap<>();

    private static final int COMMIT = 0;
    private static final int WAIT = 1;
    private static final int CANCEL = 2;

    @RealObject
    private NativeMarlinTab tab;
    private WebContents webContents;
    private NativeMarlinTabWebContentsDelegate delegate;
    private InterceptNavigationDelegate interceptNavigationDelegate;
    private Loads loads;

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
            loads.drop();
        }
    }

    /** The contents native code bound to tab, or null. */
    static WebContents webContentsOf(NativeMarlinTab tab) {
        ShadowNativeMarlinTab shadow = Shadow.extract(tab);
        return shadow.webContents;
    }

    /** A throttle's resume(). */
    static void resume(long throttlePointer) {
        Navigation navigation = navigationsByThrottle.get(throttlePointer);
        if (navigation != null) navigation.loads().resume(navigation);
    }

    @Resetter
    public static void reset() {
        tabs.clear();
        navigationsByThrottle.clear();
    }

    /** One main-frame load on its way to commit. */
    private final class Navigation {
        final String url;
        /** History index of the entry being loaded again, or -1 for a new entry. */
        final int index;
        int stage;
        MarlinNavigationThrottle throttle;
        long throttlePointer;
        boolean waiting;
        boolean resumedEarly;

        Navigation(String url, int index) {
            this.url = url;
            this.index = index;
        }

        Loads loads() {
            return loads;
        }
    }

    private final class Loads extends WebContentsObserver {
        private Navigation waiting;
        /** URL of a held load whose checks have passed; its new load commits unchecked. */
        private String passed;

        @Override
        public void didStartLoading(String url) {
            delegate.onLoadProgressChanged(10);
            if (url.equals(passed)) {
                passed = null;
                return;
            }
            drop();
            Navigation navigation = new Navigation(url, pendingIndex());
            int result = advance(navigation);
            if (result == COMMIT) {
                finish(navigation);
                return;
            }
            webContents.stop();
            if (result == WAIT) {
                waiting = navigation;
            } else {
                finish(navigation);
                delegate.onLoadProgressChanged(100);
            }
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

        private int pendingIndex() {
            NavigationController controller = webContents.getNavigationController();
            NavigationEntry pending = controller.getPendingEntry();
            NavigationHistory history = controller.getNavigationHistory();
            for (int i = 0; i <= controller.getLastCommittedEntryIndex(); i++) {
                if (history.getEntryAtIndex(i) == pending) return i;
            }
            return -1;
        }

        /** Runs the checks from where the navigation stands. */
        private int advance(Navigation navigation) {
            while (navigation.stage < 2) {
                int result;
                if (navigation.stage == 0) {
                    if (interceptNavigationDelegate != null && interceptNavigationDelegate.shouldIgnoreNavigation(
                            new NavigationParams(navigation.url, "", 0, false))) {
                        return CANCEL;
                    }
                    navigation.throttlePointer = Natives.newPointer();
                    navigationsByThrottle.put(navigation.throttlePointer, navigation);
                    navigation.throttle = ReflectionHelpers.callStaticMethod(MarlinNavigationThrottle.class, "create",
                            from(long.class, navigation.throttlePointer), from(NativeMarlinTab.class, tab),
                            from(String.class, navigation.url));
                    result = navigation.throttle.willStartRequest();
                } else {
                    ReflectionHelpers.callStaticMethod(MarlinRequestInterceptor.class, "shouldInterceptRequestFromNative",
                            from(boolean.class, true), from(WebContents.class, webContents),
                            from(String.class, navigation.url), from(boolean.class, true), from(boolean.class, false),
                            from(String.class, "GET"), from(String[].class, new String[0]),
                            from(String[].class, new String[0]));
                    result = navigation.throttle.willProcessResponse();
                }
                navigation.stage++;
                if (result == ThrottleCheckResult.DEFER) {
                    if (!navigation.resumedEarly) {
                        navigation.waiting = true;
                        return WAIT;
                    }
                    navigation.resumedEarly = false;
                } else if (result != ThrottleCheckResult.PROCEED) {
                    return CANCEL;
                }
            }
            return COMMIT;
        }

        void resume(Navigation navigation) {
            if (!navigation.waiting) {
                // resume() came before the throttle returned DEFER.
                navigation.resumedEarly = true;
                return;
            }
            navigation.waiting = false;
            int result = advance(navigation);
            if (result == WAIT) return;
            waiting = null;
            finish(navigation);
            if (result == CANCEL) {
                delegate.onLoadProgressChanged(100);
                return;
            }
            passed = navigation.url;
            NavigationController controller = webContents.getNavigationController();
            if (navigation.index < 0) {
                controller.loadUrl(new LoadUrlParams(navigation.url));
            } else if (navigation.index == controller.getLastCommittedEntryIndex()) {
                controller.reload(false);
            } else {
                controller.goBack();
            }
        }

        /** Forgets a held load, as a newer load or closing the tab cancels it. */
        void drop() {
            if (waiting != null) finish(waiting);
            waiting = null;
        }

        private void finish(Navigation navigation) {
            if (navigation.throttle == null) return;
            navigationsByThrottle.remove(navigation.throttlePointer);
            ReflectionHelpers.callInstanceMethod(MarlinNavigationThrottle.class, navigation.throttle, "onNativeDestroy");
            navigation.throttle = null;
        }
    }
}
