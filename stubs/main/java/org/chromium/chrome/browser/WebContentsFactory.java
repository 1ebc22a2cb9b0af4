// Stand-in for the Chromium engine (not served): makes web contents.
package org.chromium.chrome.browser;

import org.chromium.content.browser.WebContentsImpl;
import org.chromium.content_public.browser.WebContents;

public class WebContentsFactory {
    // Nothing is stored or shown by the stand-in, so neither flag changes the contents made.
    public static WebContents createWebContents(boolean incognito, boolean initiallyHidden) {
        return new WebContentsImpl();
    }
}
