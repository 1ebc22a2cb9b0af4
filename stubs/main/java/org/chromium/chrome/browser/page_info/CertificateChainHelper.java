// Stand-in for the Chromium engine (not served): certificate chain of a page.
package org.chromium.chrome.browser.page_info;

import org.chromium.content_public.browser.WebContents;

public class CertificateChainHelper {
    /** No connection is made, so there is no chain. */
    public static byte[][] getCertificateChain(WebContents webContents) {
        return null;
    }
}
