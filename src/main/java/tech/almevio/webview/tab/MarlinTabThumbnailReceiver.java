/*
 * Receives the bitmap from MarlinTab.getCurrentContentThumbnail, or its failure.
 */
package tech.almevio.webview.tab;

import android.graphics.Bitmap;

public interface MarlinTabThumbnailReceiver {
    void onThumbnailRetrieved(Bitmap bitmap);

    void onThumbnailRetrieveFailed();
}
