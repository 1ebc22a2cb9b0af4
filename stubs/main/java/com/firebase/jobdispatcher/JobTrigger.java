// Stand-in for Firebase JobDispatcher's JobTrigger (not served): a window, in seconds after scheduling, in which a job runs.
package com.firebase.jobdispatcher;

public final class JobTrigger {
    final int windowStart;
    final int windowEnd;

    JobTrigger(int windowStart, int windowEnd) {
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }
}
