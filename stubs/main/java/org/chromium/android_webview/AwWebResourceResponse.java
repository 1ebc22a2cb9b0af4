// Stand-in for the Chromium engine (not served): a response given instead of the network's.
package org.chromium.android_webview;

import java.io.InputStream;

public class AwWebResourceResponse {
    private final String mMimeType;
    private final String mCharset;
    private final InputStream mData;

    public AwWebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mCharset = encoding;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getCharset() {
        return mCharset;
    }

    public InputStream getData() {
        return mData;
    }
}
