// Stand-in for the Chromium engine (not served): the engine's application base class.
package org.chromium.chrome.browser;

import android.app.Application;
import android.content.Context;

import org.chromium.base.CommandLine;

public class ChromeApplication extends Application {
    public static void initCommandLine(Context context) {
        if (!CommandLine.isInitialized()) CommandLine.init();
    }
}
