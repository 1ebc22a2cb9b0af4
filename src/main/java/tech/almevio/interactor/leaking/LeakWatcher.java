/*
 * Wraps a RefWatcher so objects can be registered for leak tracking, skipping null references and
 * null or empty varargs arrays.
 */
package tech.almevio.interactor.leaking;

import com.squareup.leakcanary.RefWatcher;

public class LeakWatcher {

    private final RefWatcher refWatcher;

    public LeakWatcher(final RefWatcher watcher) {
        refWatcher = watcher;
    }

    public void watch(final Object object) {
        if (object == null) return;

        refWatcher.watch(object);
    }

    public void watchObjects(final Object... objects) {
        if (objects == null || objects.length == 0) return;

        for (Object object : objects) {
            // Each element goes through watch, so null elements inside the array are skipped one
            // by one.
            watch(object);
        }
    }
}
