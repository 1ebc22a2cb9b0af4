/*
 * Per-navigation throttle created by the router's factory. Each of its three callbacks forwards to
 * the router with the tab and URL captured at construction, and returns the router's result
 * unchanged.
 */
package tech.almevio.navigation;

import tech.almevio.webview.tab.MarlinNavigationThrottle;
import tech.almevio.webview.tab.NativeMarlinTab;

public class LocalNavigationThrottle extends MarlinNavigationThrottle
{
    private final MarlinNavigationRouter router;
    private final NativeMarlinTab         tab;

    public final String url;

    public LocalNavigationThrottle(
		    final MarlinNavigationRouter router,
		    final String                 url,
		    final NativeMarlinTab        tab
    )
    {
        this.router = router;
        this.url = url;
        this.tab = tab;
    }

    @Override
    public int willProcessResponse()
    {
        return router.routeResponse(tab, url);
    }

    @Override
    public int willRedirectRequest()
    {
        // Redirect and request start pass this throttle so the router can resume it after
        // deferring; the response callback cannot defer and omits it.
        return router.routeRedirect(tab, this, url);
    }

    @Override
    public int willStartRequest()
    {
        return router.routeRequestStart(tab, this, url);
    }
}
