// Stand-in for the Chromium engine (not served): keeps the file provider the app hands over.
package org.chromium.base;

public class ContentUriUtils {
    private static FileProviderUtil sFileProviderUtil;

    public interface FileProviderUtil {
    }

    public static void setFileProviderUtil(FileProviderUtil util) {
        sFileProviderUtil = util;
    }
}
