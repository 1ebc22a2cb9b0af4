// Stand-in for the Chromium engine (not served): the file provider handed to ContentUriUtils.
package org.chromium.chrome.browser;

import org.chromium.base.ContentUriUtils;

public class FileProviderHelper implements ContentUriUtils.FileProviderUtil {
}
