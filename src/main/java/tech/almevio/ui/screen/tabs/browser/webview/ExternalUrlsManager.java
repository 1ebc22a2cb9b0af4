/*
 * Holds a process-wide set of URLs marked as external, which LocalWebView checks when building
 * load parameters. Null or empty URLs are never added.
 */
package tech.almevio.ui.screen.tabs.browser.webview;

import java.util.HashSet;
import java.util.Set;

import tech.almevio.ui.util.TextUtils;

public final class ExternalUrlsManager {

    private ExternalUrlsManager() {
        //Hide constructor
    }

    private static final Set<String> externalUrls = new HashSet<>();

    static boolean isExternalUrl(String url) {
        return externalUrls.contains(url);
    }

    public static void addExternalUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            externalUrls.add(url);
        }
    }
}
