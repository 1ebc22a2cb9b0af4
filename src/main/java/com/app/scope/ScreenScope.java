package com.app.scope;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the objects of one screen (its component, its presenter) across configuration changes.
 * The scope lives in a retained, view-less fragment of the screen's FragmentManager, so a
 * recreated Activity finds it again. When the screen goes away for good, the listeners are told
 * through onDestroy.
 */
public class ScreenScope {

    private static final String TAG = ScreenScope.class.getName();

    public interface ScopeListener {
        void onDestroy();
    }

    private final Map<Class<?>, Object> objects = new HashMap<>();
    private final List<ScopeListener> listeners = new ArrayList<>();
    private Activity activity;
    private boolean recreated;

    /**
     * @return the scope registered for this activity, or null when there is none yet
     */
    public static ScreenScope find(ScopedActivity activity) {
        return find(activity.getSupportFragmentManager(), TAG);
    }

    public static ScreenScope find(FragmentManager fragmentManager, String tag) {
        Holder holder = (Holder) fragmentManager.findFragmentByTag(tag);
        return holder == null ? null : holder.scope;
    }

    public void register(ScopedActivity activity) {
        register(activity.getSupportFragmentManager(), TAG);
    }

    public void register(FragmentManager fragmentManager, String tag) {
        Holder holder = (Holder) fragmentManager.findFragmentByTag(tag);
        if (holder == null) {
            holder = new Holder();
            fragmentManager.beginTransaction().add(holder, tag).commitAllowingStateLoss();
        }
        holder.scope = this;
    }

    /**
     * Drops the holder registered under tag; its scope is destroyed with it.
     */
    public static void unregister(FragmentManager fragmentManager, String tag) {
        Fragment holder = fragmentManager.findFragmentByTag(tag);
        if (holder != null) {
            fragmentManager.beginTransaction().remove(holder).commitAllowingStateLoss();
        }
    }

    /**
     * Every attach after the first one marks the screen as recreated.
     */
    public void attach(Activity activity) {
        recreated = this.activity != null;
        this.activity = activity;
    }

    public boolean isRecreated() {
        return recreated;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addListener(ScopeListener listener) {
        listeners.add(listener);
    }

    public <T> T get(Class<T> type) {
        return type.cast(objects.get(type));
    }

    public <T> void put(T object, Class<T> type) {
        objects.put(type, object);
    }

    void destroy() {
        for (ScopeListener listener : new ArrayList<>(listeners)) {
            listener.onDestroy();
        }
        listeners.clear();
        objects.clear();
        activity = null;
    }

    /**
     * Retained across configuration changes, so onDestroy only runs when the screen ends.
     */
    public static class Holder extends Fragment {
        ScreenScope scope;

        public Holder() {
            setRetainInstance(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (scope != null) {
                scope.destroy();
            }
        }
    }
}
