// Stand-in for the Chromium engine (not served): no connection is made, so there is no certificate chain.
package org.chromium.chrome.browser.page_info;

import org.chromium.content_public.browser.WebContents;

public class CertificateChainHelper {
    public static byte[][] getCertificateChain(WebContents webContents) {
        return null;
    }
}
