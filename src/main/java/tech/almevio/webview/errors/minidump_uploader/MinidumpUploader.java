package tech.almevio.webview.errors.minidump_uploader;

/**
 * Uploads every waiting minidump off the calling thread.
 */
public interface MinidumpUploader {

    interface UploadsFinishedCallback {
        /**
         * @param reschedule whether an upload failed and should be tried again later
         */
        void uploadsFinished(boolean reschedule);
    }

    void uploadAllMinidumps(UploadsFinishedCallback callback);

    /**
     * Stops before the next minidump. Returns whether the work should be tried again later.
     */
    boolean cancelUploads();
}
