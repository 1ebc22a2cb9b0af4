// Stand-in for the Chromium engine (not served): what a context menu was opened on.
package org.chromium.chrome.browser.contextmenu;

/**
 * Keeps only the link URL, the link text and the image and video flags, far fewer fields than
 * Chromium's ContextMenuParams.
 */
public class ContextMenuParams {
    private final String mLinkUrl;
    private final String mLinkText;
    private final boolean mIsImage;
    private final boolean mIsVideo;

    public ContextMenuParams(String linkUrl, String linkText, boolean isImage, boolean isVideo) {
        mLinkUrl = linkUrl;
        mLinkText = linkText;
        mIsImage = isImage;
        mIsVideo = isVideo;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public boolean isImage() {
        return mIsImage;
    }

    public boolean isVideo() {
        return mIsVideo;
    }
}
