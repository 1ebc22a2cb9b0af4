// Stand-in for the engine's native half of MarlinNavigationThrottle (not served): resume() lets
// the held navigation go on (see ShadowNativeMarlinTab).
package tech.almevio.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tech.almevio.webview.tab.MarlinNavigationThrottle;

@Implements(MarlinNavigationThrottle.class)
public class ShadowMarlinNavigationThrottle {
    @Implementation
    protected void nativeResume(long pointer) {
        ShadowNativeMarlinTab.resume(pointer);
    }
}
