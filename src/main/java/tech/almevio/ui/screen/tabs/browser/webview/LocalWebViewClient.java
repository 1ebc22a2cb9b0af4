package tech.almevio.ui.screen.tabs.browser.webview;

import java.security.cert.X509Certificate;

import tech.almevio.webview.tab.MarlinTab;

/**
 * Tab and page events that LocalWebView passes to its screen. The boolean after a tab is, for most
 * events, whether that tab is the current one.
 */
public interface LocalWebViewClient {
    void closeTabIfNeeded(MarlinTab tab);

    void loadLastOpenedTab();

    void onAnchorNavigationFinished(MarlinTab tab, String url);

    void onLoadFinished(MarlinTab tab, boolean isCurrentTab);

    void onNavigationFinished(MarlinTab tab, String url, boolean statusCode, boolean sameDocument);

    void onNewMarlinTabCreated(MarlinTab tab);

    void onNewMarlinTabFromWebReceived(MarlinTab tab);

    void onPageTitleChanged(MarlinTab tab, String title, boolean isCurrentTab);

    void onPageUrlChanged(MarlinTab tab, String url, boolean isCurrentTab);

    void onProgressChanged(MarlinTab tab, int progress, boolean isCurrentTab);

    boolean shouldOpenUrlInWebView(String url);

    void onSSLInfoChanged(MarlinTab tab, X509Certificate certificate, boolean isCurrentTab);
}
