/*
 * Normalizes and compares web addresses by taking the host from Android's Patterns.WEB_URL and
 * cutting or rewriting text around it. A host is found only for text starting with "http", which
 * also matches "https". For other input the host is empty, and since indexOf of an empty string is
 * 0, the prefix-cutting methods return that text unchanged. hostFromUrl feeds cleanUrl and
 * removeUrlPrefix, and cleanUrl feeds isSameUrls.
 */
package tech.almevio.util;

import android.util.Patterns;

import timber.log.Timber;

import java.net.IDN;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;

import org.chromium.base.ThreadUtils;
import org.chromium.chrome.browser.omnibox.AutocompleteController;

import tech.almevio.interactor.common.error.Exceptions;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.webview.MarlinNativeInitializer;

/**
 * Contains some useful methods for working with web addresses
 *
 */
public final class UrlUtils {

    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

    /**
     * Returns the url starting from its host, without a trailing slash
     * <p>
     * - {@code https://www.example.com/path/} returns {@code example.com/path}
     * - {@code www.example.com} returns {@code www.example.com}
     *
     * @param url url to check
     */
    public static String cleanUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.equals("about:blank", url)) return "";

        int hostIndex = url.indexOf(hostFromUrl(url));
        url = url.substring(hostIndex);
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static String fromASCII(String url) {
        if (TextUtils.isEmpty(url)) return url;
        Matcher matcher = Patterns.WEB_URL.matcher(url);
        // Group 3 of the pattern is the same group fullHostFromUrl returns as the host, and its
        // punycode labels become Unicode.
        if (matcher.find() && (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS))) {
            String host = matcher.group(3);
            url = url.replace(host, IDN.toUnicode(host));
        }
        return url;
    }

    public static String fullHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        Matcher matcher = Patterns.WEB_URL.matcher(url);
        if (matcher.find() && (url.startsWith(SCHEME_HTTP) || url.startsWith(SCHEME_HTTPS))) {
            return matcher.group(3);
        } else return "";
    }

    /**
     * Extract and returns host from url
     *
     */
    public static String hostFromUrl(String url) {
        //www.github.com, www.m.github.com, m.google.com

        url = fullHostFromUrl(url);
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String W = "www";
        if (url.startsWith(W + '.')) {
            url = url.substring(W.length() + 1);
        }
        if (url.startsWith('m' + ".")) {
            return url.substring(2);
        }

        return url;
    }

    public static boolean isSameUrls(String url1, String url2) {
        if (url1 == null || url2 == null) return false;
        url1 = cleanUrl(url1);
        url2 = cleanUrl(url2);
        return TextUtils.equals(url1, url2);
    }

    public static boolean isUrl(String query) {
        if (TextUtils.isEmpty(query)) return false;
        // The whole lowercased query must match the pattern, and group 3 must be non-empty.
        Matcher matcher = Patterns.WEB_URL.matcher(query.toLowerCase());
        if (!matcher.matches()) return false;
        String scheme = matcher.group(3);
        return !TextUtils.isEmpty(scheme);
    }

    public static boolean isUrlAccurately(String query) {
        if (TextUtils.isEmpty(query)) return false;
        // The native check runs only once native code is initialized and only on the UI thread.
        // Otherwise isUrl answers, and an off-thread call is also reported through
        // Exceptions.throwIfDebug. A non-empty qualified result means a URL.
        if (!MarlinNativeInitializer.getInstance().isInialized()) return isUrl(query);
        if (!ThreadUtils.runningOnUiThread()) {
            Exceptions.throwIfDebug(new IllegalStateException("Calling native method from background thread (autocomplete)"));
            return isUrl(query);
        }
        return !TextUtils.isEmpty(AutocompleteController.nativeQualifyPartialURLQuery(query));
    }

    /**
     * Return a url without parameters e.g.
     * {@code https://example.com/docs/uri.html?q=java+net}
     * turned to {@code https://example.com/docs/uri.html}
     */
    public static String removeUrlParameters(String url) {
        if(TextUtils.isEmpty(url)) return "";
        try {
            URI uri = new URI(url);
            // Rebuilds the URI from scheme, authority, path and fragment with a null query, so the
            // fragment stays. A parse failure is logged and gives an empty string.
            uri = new URI(
                    uri.getScheme(),
                    uri.getAuthority(),
                    uri.getPath(),
                    null,
                    uri.getFragment()
            );
            return uri.toString();
        } catch (URISyntaxException e) {
            Timber.e("Failed to remove parameters from url %s, result exception is %s", url, e.getMessage());
        }
        return "";
    }

    /**
     *
     * Remove from url everything before its host
     *
     * - {@code https://www.example.com} returns {@code example.com}
     * - {@code www.example.com} returns {@code www.example.com}
     *
     * @param url url to check
     */
    public static String removeUrlPrefix(String url) {
        if(TextUtils.isEmpty(url)) return "";
        int hostIndex = url.indexOf(hostFromUrl(url));
        return url.substring(hostIndex);
    }
}
