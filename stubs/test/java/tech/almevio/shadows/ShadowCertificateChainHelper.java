// Stand-in for the engine's certificate look-up (not served): nothing is fetched, so a page has the
// certificate chain its site is said to present (by a test playing the site), or none.
package tech.almevio.shadows;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.chromium.chrome.browser.page_info.CertificateChainHelper;
import org.chromium.content_public.browser.WebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(CertificateChainHelper.class)
public class ShadowCertificateChainHelper {
    private static final Map<String, byte[][]> chains = new HashMap<>();

    /** The site at host presents chain (DER certificates, the site's first) over https. */
    public static void presentChain(String host, byte[]... chain) {
        chains.put(host, chain);
    }

    @Implementation
    protected static byte[][] getCertificateChain(WebContents webContents) {
        Uri page = Uri.parse(webContents.getUrl());
        return "https".equals(page.getScheme()) ? chains.get(page.getHost()) : null;
    }

    @Resetter
    public static void reset() {
        chains.clear();
    }
}
