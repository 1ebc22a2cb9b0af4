package tech.almevio.navigation;

import io.b.s;

import tech.almevio.webview.tab.MarlinTab;

public interface MarlinNavigationRouterDelegate
{
    void shouldOpenIW(MarlinTab tab, String url);

    void shouldCloseIW(MarlinTab tab, String url);

    /**
     * true keeps blank interception on. false or an error makes the router call shouldCloseIW().
     */
    s<Boolean> prepareOpenIW(MarlinTab tab, String url);

    void shouldProcessTab(MarlinTab tab, String url);
}
