/*
 * Carries one navigation's details from the caller to the handler as an immutable value. The
 * caller passes the five fixed values to the Builder's constructor, may set the tab and main-frame
 * flag, and build() copies all seven into final fields; only the URL and main-frame flag have
 * getters here.
 */
package tech.almevio.webview.tab.intercept;

import tech.almevio.webview.tab.MarlinTab;

/**
 * A navigation offered to ExternalNavigationHandler.
 */
public class ExternalNavigationParams {
    private final String url;
    private final boolean isIncognito;
    private final String referrerUrl;
    private final int pageTransition;
    private final boolean isRedirect;
    private final MarlinTab tab;
    private final boolean isMainFrame;

    private ExternalNavigationParams(Builder builder) {
        url = builder.url;
        isIncognito = builder.isIncognito;
        referrerUrl = builder.referrerUrl;
        pageTransition = builder.pageTransition;
        isRedirect = builder.isRedirect;
        tab = builder.tab;
        isMainFrame = builder.isMainFrame;
    }

    public String getUrl() {
        return url;
    }

    public boolean isMainFrame() {
        return isMainFrame;
    }

    /**
     * Tab and isMainFrame are optional and default to null and false. A params built without
     * setIsMainFrame therefore reads as a subframe navigation, which ExternalNavigationHandler
     * always leaves in the tab.
     */
    public static class Builder {
        private final String url;
        private final boolean isIncognito;
        private final String referrerUrl;
        private final int pageTransition;
        private final boolean isRedirect;
        private MarlinTab tab;
        private boolean isMainFrame;

        public Builder(String url, boolean isIncognito, String referrerUrl, int pageTransition, boolean isRedirect) {
            this.url = url;
            this.isIncognito = isIncognito;
            this.referrerUrl = referrerUrl;
            this.pageTransition = pageTransition;
            this.isRedirect = isRedirect;
        }

        public Builder setTab(MarlinTab tab) {
            this.tab = tab;
            return this;
        }

        public Builder setIsMainFrame(boolean isMainFrame) {
            this.isMainFrame = isMainFrame;
            return this;
        }

        public ExternalNavigationParams build() {
            return new ExternalNavigationParams(this);
        }
    }
}
