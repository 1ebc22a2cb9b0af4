/*
 * Router callbacks for a tab; the Boolean from prepareOpenIW decides whether the router arms its
 * blanking interceptor.
 */
package tech.almevio.navigation;

import io.reactivex.Single;

import tech.almevio.webview.tab.MarlinTab;

public interface MarlinNavigationRouterDelegate
{
    void shouldOpenIW(MarlinTab tab, String url);

    void shouldCloseIW(MarlinTab tab, String url);

    Single<Boolean> prepareOpenIW(MarlinTab tab, String url);

    void shouldProcessTab(MarlinTab tab, String url);
}
