// Stand-in for the Chromium engine (not served): the state of one download.
package org.chromium.chrome.browser.download;

public class DownloadInfo {
    private final String mDownloadGuid;
    private final String mFileName;
    private final String mFilePath;
    private final long mTotalBytes;
    private final long mBytesReceived;
    private final long mTimeRemainingInMillis;
    private final boolean mIsResumable;

    public DownloadInfo(String downloadGuid, String fileName, String filePath, long totalBytes,
            long bytesReceived, long timeRemainingInMillis, boolean isResumable) {
        mDownloadGuid = downloadGuid;
        mFileName = fileName;
        mFilePath = filePath;
        mTotalBytes = totalBytes;
        mBytesReceived = bytesReceived;
        mTimeRemainingInMillis = timeRemainingInMillis;
        mIsResumable = isResumable;
    }

    public String getDownloadGuid() {
        return mDownloadGuid;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }

    public long getBytesReceived() {
        return mBytesReceived;
    }

    public long getTimeRemainingInMillis() {
        return mTimeRemainingInMillis;
    }

    public boolean isResumable() {
        return mIsResumable;
    }
}
