package tech.almevio.webview.crash;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import tech.almevio.app.App;
import tech.almevio.webview.errors.minidump_uploader.MinidumpUploaderImpl;

/**
 * Starts crash dump uploads: as a JobScheduler job (MarlinMinidumpUploadJobService) on API 23 and
 * later, otherwise at once on a worker thread.
 */
public final class MinidumpUploadService {

    private static final int MINIDUMP_UPLOAD_JOB_ID = 43;

    private MinidumpUploadService() {
    }

    public static boolean shouldUseJobSchedulerForUploads() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Runs when a network is available; failed uploads are retried with the scheduler's backoff.
     */
    public static void scheduleUploadJob() {
        Context context = App.getApp();
        JobInfo job = new JobInfo.Builder(MINIDUMP_UPLOAD_JOB_ID,
                new ComponentName(context, MarlinMinidumpUploadJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }

    /**
     * One pass with no retry; the dumps that fail stay for the next start.
     */
    public static void tryUploadAllCrashDumps() {
        new MinidumpUploaderImpl(new MarlinMinidumpUploaderDelegate(App.getApp()))
                .uploadAllMinidumps(reschedule -> {
                });
    }
}
