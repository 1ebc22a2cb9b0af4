/*
 * Sets Chromium's private data directory suffix to "chrome" as soon as the base context is
 * attached, ahead of later lifecycle callbacks such as onCreate.
 */
package tech.almevio.webview;

import android.content.Context;

import org.chromium.base.PathUtils;
import org.chromium.chrome.browser.ChromeApplication;

public class MarlinApplication extends ChromeApplication {

    public static final String PRIVATE_DATA_DIRECTORY_SUFFIX = "chrome";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        PathUtils.setPrivateDataDirectorySuffix(PRIVATE_DATA_DIRECTORY_SUFFIX);
    }
}
