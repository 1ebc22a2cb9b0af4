// Stand-in for the Chromium engine (not served): receives a copy of a page.
package org.chromium.content_public.browser;

import android.graphics.Bitmap;

/** response 0 means success. */
public interface ContentBitmapCallback {
    void onFinishGetBitmap(Bitmap bitmap, int response);
}
