// Stand-in for the Chromium engine (not served): asked whether the engine should leave a navigation alone.
package org.chromium.components.navigation_interception;

public interface InterceptNavigationDelegate {
    boolean shouldIgnoreNavigation(NavigationParams navigationParams);
}
