// Stand-in for the Chromium engine (not served): security level of a page.
package org.chromium.chrome.browser.ssl;

import org.chromium.content_public.browser.WebContents;

public class SecurityStateModel {
    /** Security levels: no security information, and a secure (https) page. */
    public static final int NONE = 0;
    public static final int SECURE = 3;

    public static int getSecurityLevelForWebContents(WebContents webContents) {
        String url = webContents == null ? null : webContents.getUrl();
        return url != null && url.regionMatches(true, 0, "https:", 0, 6) ? SECURE : NONE;
    }
}
