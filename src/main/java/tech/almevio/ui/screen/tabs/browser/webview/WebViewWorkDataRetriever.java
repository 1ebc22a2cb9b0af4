package tech.almevio.ui.screen.tabs.browser.webview;

/**
 * Supplies the search URL format (with %s for the query) used for queries that are not URLs.
 */
public interface WebViewWorkDataRetriever {
    String retrieveSearchUrl();
}
