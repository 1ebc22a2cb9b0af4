// Stand-in for Firebase JobDispatcher's GooglePlayDriver (not served): keeps the app's scheduled jobs in memory and runs each when its trigger fires by creating its JobService on the main thread.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class GooglePlayDriver {
    /** Seconds before a job whose service asked for a reschedule runs again. */
    private static final int RETRY_SECONDS = 30;

    /** Per app, the jobs scheduled and not done, by tag; a recurring job stays after each run. */
    private static final Map<Context, Map<String, Job>> JOBS = new WeakHashMap<>();

    private final Context context;
    private final Map<String, Job> jobs;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
        synchronized (JOBS) {
            Map<String, Job> jobs = JOBS.get(this.context);
            if (jobs == null) {
                jobs = new HashMap<>();
                JOBS.put(this.context, jobs);
            }
            this.jobs = jobs;
        }
    }

    /** Runs the job kept under this tag (e.g. a recurring one) again now; false if none is kept. */
    public boolean run(String tag) {
        Job job;
        synchronized (jobs) {
            job = jobs.get(tag);
        }
        if (job != null) post(job, 0);
        return job != null;
    }

    /** A job whose tag is taken is dropped unless it replaces the current one. */
    void schedule(Job job) {
        synchronized (jobs) {
            if (!job.replaceCurrent && jobs.containsKey(job.tag)) return;
            jobs.put(job.tag, job);
        }
        post(job, job.trigger.windowStart);
    }

    void finished(Job job, boolean needsReschedule) {
        synchronized (jobs) {
            if (needsReschedule && !jobs.containsKey(job.tag)) jobs.put(job.tag, job);
            if (jobs.get(job.tag) != job) return;
        }
        post(job, needsReschedule ? RETRY_SECONDS : job.trigger.windowStart);
    }

    /** Only the run posted last for a job still scheduled takes place. */
    private void post(final Job job, int delaySeconds) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                synchronized (jobs) {
                    if (jobs.get(job.tag) != job || job.next != this) return;
                    if (!job.recurring) jobs.remove(job.tag);
                }
                JobService service;
                try {
                    service = job.service.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                service.start(GooglePlayDriver.this, context, job);
            }
        };
        synchronized (jobs) {
            job.next = run;
        }
        new Handler(Looper.getMainLooper()).postDelayed(run, delaySeconds * 1000L);
    }
}
