/*
 * Hands out the Rx schedulers the app works on: the shared I/O pool, the Android main thread, and
 * one single-thread executor per provider on which Realm work is meant to run. That executor's
 * threads get names that begin with SINGLE_THREAD_EXECUTOR_PREFIX, and RealmProvider checks for
 * that prefix before it allows Realm access.
 */
package tech.almevio.interactor.common.rx;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SchedulersProvider {

    public static final String SINGLE_THREAD_EXECUTOR_PREFIX = "single-background-";
    private ExecutorService realmExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(SINGLE_THREAD_EXECUTOR_PREFIX));

    protected SchedulersProvider() {}

    public Scheduler getIOScheduler() {
        return Schedulers.io();
    }

    public Scheduler getMainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /**
     * Each call wraps the same executor in a new Scheduler, so work scheduled through any of them
     * still runs one task at a time on the one thread.
     */
    public Scheduler getRealmThreadScheduler() {
        return Schedulers.from(realmExecutor);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String namePrefix) {
            group = Thread.currentThread().getThreadGroup();
            // POOL_NUMBER is shared by every factory, so the first provider's thread is named
            // "single-background-pool-1-thread-1" and a second provider's thread uses pool-2.
            this.namePrefix = namePrefix + "pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
