package tech.almevio.webview.errors.minidump_uploader;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

/**
 * Runs one upload pass per job. The job is finished when the pass ends and rescheduled when an
 * upload failed or the system stopped it early.
 */
@TargetApi(Build.VERSION_CODES.M)
public abstract class MinidumpUploadJobService extends JobService {

    private MinidumpUploader uploader;

    protected abstract MinidumpUploader createMinidumpUploader();

    @Override
    public boolean onStartJob(final JobParameters params) {
        uploader = createMinidumpUploader();
        uploader.uploadAllMinidumps(reschedule -> jobFinished(params, reschedule));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return uploader.cancelUploads();
    }
}
