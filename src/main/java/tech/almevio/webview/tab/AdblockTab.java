package tech.almevio.webview.tab;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.chromium.android_webview.AwWebResourceResponse;
import org.chromium.content_public.browser.LoadUrlParams;
import org.chromium.content_public.browser.WebContents;
import org.chromium.ui.base.WindowAndroid;

import tech.almevio.net.MarlinRequestInterceptor;
import tech.almevio.webview.AdblockWebView;

/**
 * A MarlinTab that, while ad blocking is on, answers the page's requests to ad servers with an
 * empty response. The page itself (the main frame) is never blocked. Off by default.
 */
public class AdblockTab extends MarlinTab {

    /** Ad-serving hosts; their subdomains are blocked too. */
    private static final List<String> AD_HOSTS = Arrays.asList(
            "doubleclick.net", "googlesyndication.com", "googleadservices.com", "adservice.google.com",
            "amazon-adsystem.com", "adnxs.com", "taboola.com", "outbrain.com", "criteo.com", "pubmatic.com");

    private AdblockWebView webView;
    /** Read on the thread that asks the request listener. */
    private volatile boolean adblockEnabled;

    private final MarlinRequestInterceptor.RequestListener adBlocker = request -> {
        if (!adblockEnabled || request.isMainFrame || !isAdHost(Uri.parse(request.url).getHost())) {
            return null;
        }
        return new AwWebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
    };

    protected AdblockTab(Context context, WebContents webContents, WindowAndroid windowAndroid) {
        super(context, webContents, windowAndroid);
        addRequestListener(adBlocker);
    }

    public static AdblockTab create(Context context, WebContents webContents, WindowAndroid windowAndroid) {
        return new AdblockTab(context, webContents, windowAndroid);
    }

    public static AdblockTab createAndLoad(Context context, WebContents webContents, WindowAndroid windowAndroid, LoadUrlParams params) {
        AdblockTab tab = new AdblockTab(context, webContents, windowAndroid);
        tab.loadURL(params);
        return tab;
    }

    private static boolean isAdHost(String host) {
        if (host == null) return false;
        for (String adHost : AD_HOSTS) {
            if (host.equals(adHost) || host.endsWith("." + adHost)) return true;
        }
        return false;
    }

    /**
     * Tabs the page opens belong to the same view and block ads as this one does.
     */
    @Override
    public MarlinTab createNewTab(Context context, WebContents webContents, WindowAndroid windowAndroid) {
        AdblockTab tab = new AdblockTab(context, webContents, windowAndroid);
        tab.setWebView(webView);
        tab.setAdblockEnabled(adblockEnabled);
        return tab;
    }

    public void setAdblockEnabled(boolean adblockEnabled) {
        this.adblockEnabled = adblockEnabled;
    }

    public void setWebView(AdblockWebView webView) {
        this.webView = webView;
    }
}
