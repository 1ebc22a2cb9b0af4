/*
 * Integer error codes for offline page downloads, grouped in an annotation kept only in source.
 */
package tech.almevio.webview.download;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface OfflinePageDownloadErrorCodes {
    int BAD_WEB_CONTENTS = 1;
    int BAD_RENDER_VIEW_HOST = 2;
    int FILE_ALREADY_EXISTS = 3;
    int BAD_PATH_DIRECTORY = 4;
    int EMPTY_FILE = 5;
}
