package tech.almevio.webview.tab.intercept;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import tech.almevio.webview.tab.MarlinTab;

/**
 * Hands main-frame navigations to schemes the browser cannot show (tel:, mailto:, market:,
 * intent: and the like) to another app. Everything else stays in the tab.
 */
public class ExternalNavigationHandler {

    public enum OverrideUrlLoadingResult {
        /** The tab loads the URL itself. */
        NO_OVERRIDE,
        /** Another app was started for the URL; the tab leaves it alone. */
        OVERRIDE_WITH_EXTERNAL_INTENT
    }

    private static final List<String> BROWSER_SCHEMES = Arrays.asList(
            "http", "https", "about", "data", "javascript", "file", "content", "blob", "chrome");

    private final MarlinTab tab;

    public ExternalNavigationHandler(MarlinTab tab) {
        this.tab = tab;
    }

    public OverrideUrlLoadingResult shouldOverrideUrlLoading(ExternalNavigationParams params) {
        String url = params.getUrl();
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (!params.isMainFrame() || scheme == null || BROWSER_SCHEMES.contains(scheme.toLowerCase(Locale.US))) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }
        Intent intent;
        try {
            intent = "intent".equalsIgnoreCase(scheme)
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            tab.getContext().startActivity(intent);
            return OverrideUrlLoadingResult.OVERRIDE_WITH_EXTERNAL_INTENT;
        } catch (ActivityNotFoundException e) {
            return OverrideUrlLoadingResult.NO_OVERRIDE;
        }
    }
}
