/*
 * Decides whether a tab should drop a navigation. Each navigation first goes to an
 * ExternalNavigationHandler built for the owning tab. Only when that handler returns NO_OVERRIDE
 * is the subclass asked through shouldIgnoreNavigationInTab. A true result from
 * shouldIgnoreNavigation means the tab does not carry on with the navigation itself.
 */
package tech.almevio.webview.tab;

import org.chromium.components.navigation_interception.InterceptNavigationDelegate;
import org.chromium.components.navigation_interception.NavigationParams;

import tech.almevio.webview.tab.intercept.ExternalNavigationHandler;
import tech.almevio.webview.tab.intercept.ExternalNavigationParams;

abstract class MarlinInterceptNavigationDelegate implements InterceptNavigationDelegate {
    private final MarlinTab marlinTab;
    private ExternalNavigationHandler externalNavigationHandler;

    MarlinInterceptNavigationDelegate(MarlinTab marlinTab) {
        this.marlinTab = marlinTab;
        externalNavigationHandler = new ExternalNavigationHandler(marlinTab);
    }

    @Override
    public final boolean shouldIgnoreNavigation(NavigationParams navigationParams) {

        // Every navigation is described to the handler as a main-frame request tied to this tab,
        // whatever frame started it.
        ExternalNavigationHandler.OverrideUrlLoadingResult result = externalNavigationHandler.shouldOverrideUrlLoading(
                new ExternalNavigationParams.Builder(navigationParams.url, false, navigationParams.referrer,
                        navigationParams.pageTransitionType, navigationParams.isRedirect)
                        .setTab(marlinTab).setIsMainFrame(true).build());

        // Any result other than NO_OVERRIDE means the handler took the navigation, so the subclass
        // is never consulted.
        if (result != ExternalNavigationHandler.OverrideUrlLoadingResult.NO_OVERRIDE) return true;

        return shouldIgnoreNavigationInTab(navigationParams);
    }

    protected abstract boolean shouldIgnoreNavigationInTab(NavigationParams navigationParams);
}
