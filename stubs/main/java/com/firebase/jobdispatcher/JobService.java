// Stand-in for Firebase JobDispatcher's JobService (not served): an Android Service the driver creates on the main thread to run one job.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    private GooglePlayDriver driver;

    /** True while the work goes on; it ends with jobFinished. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void start(GooglePlayDriver driver, Context base, Job job) {
        this.driver = driver;
        attachBaseContext(base);
        onCreate();
        if (!onStartJob(job)) jobFinished(job, false);
    }

    /** Ends the service; a recurring job or one that needs a reschedule runs again later. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        onDestroy();
        driver.finished((Job) job, needsReschedule);
    }
}
