// Stand-in for the Chromium engine (not served): receives a copy of the page; response 0 means success.
package org.chromium.content_public.browser;

import android.graphics.Bitmap;

public interface ContentBitmapCallback {
    void onFinishGetBitmap(Bitmap bitmap, int response);
}
