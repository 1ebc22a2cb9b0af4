// Stand-in for the Chromium engine (not served): navigation interception.
package org.chromium.components.navigation_interception;

public interface InterceptNavigationDelegate {
    boolean shouldIgnoreNavigation(NavigationParams navigationParams);
}
