// Stand-in for the Chromium engine (not served): a navigation to intercept.
package org.chromium.components.navigation_interception;

public class NavigationParams {
    public final String url;
    public final String referrer;
    public final int pageTransitionType;
    public final boolean isRedirect;

    public NavigationParams(String url, String referrer, int pageTransitionType, boolean isRedirect) {
        this.url = url;
        this.referrer = referrer;
        this.pageTransitionType = pageTransitionType;
        this.isRedirect = isRedirect;
    }
}
