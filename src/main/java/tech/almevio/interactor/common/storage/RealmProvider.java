/*
 * Hands out the default Realm and, when asked to check, refuses any caller whose thread name
 * contains neither the single-thread Realm executor prefix nor "main".
 */
package tech.almevio.interactor.common.storage;

import io.realm.Realm;

import tech.almevio.interactor.common.rx.SchedulersProvider;

public class RealmProvider {

    private static boolean isRealmThread() {
        String threadName = Thread.currentThread().getName();
        // This is a substring test, so any thread whose name contains "main" passes, not only the
        // Android main thread.
        return threadName.contains(SchedulersProvider.SINGLE_THREAD_EXECUTOR_PREFIX) || threadName.contains("main");
    }

    public static Realm getRealmInstance(boolean check) {
        if (check && !isRealmThread()) {
            throw new IllegalStateException("Due to realm multi threading sync qualities we should get it only from specific thread. " +
                 "Thread from SchedulersProvider.getRealmThreadScheduler() or main");
        }

        return Realm.getDefaultInstance();
    }

}
