package tech.almevio.testing;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmModel;
import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.domain.browser.WebPageLink;
import tech.almevio.domain.history.HistoryItem;
import tech.almevio.domain.history.PopularItem;
import tech.almevio.domain.tabs.TabData;

/** Starts the app as the host does: the package's launch intent, then each activity it opens in turn. */
public final class Launch {

    private Launch() {
    }

    /** The launcher intent, as a VIEW intent with {@code url} as its data when one is given. */
    public static Intent launcherIntent(String url) {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (url != null) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(url));
        return intent;
    }

    /**
     * Starts {@code intent} and follows the activities started from it, running the services the app starts as the host
     * does; returns the last activity.
     */
    public static Activity follow(Intent intent) {
        Activity activity = start(intent);
        // The launcher waits for native init on real threads: give it up to 5 s of real time to finish.
        for (long end = System.currentTimeMillis() + 5000;
                !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        for (int i = 0; i < 5; i++) {
            idle(1000);
            runStartedServices(activity.getPackageName());
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName())) continue;
            activity = start(next);
        }
        idle(0);
        return activity;
    }

    /** Creates each service of {@code packageName} started so far and gives it its start command. */
    private static void runStartedServices(String packageName) {
        for (Intent service; (service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (!service.getComponent().getPackageName().equals(packageName)) continue;
            Robolectric.buildService(classOf(service, Service.class), service).create().startCommand(0, 1);
        }
    }

    /** Starts the app from its launcher (with {@code url} as a VIEW intent's data, or null). */
    public static Activity app(String url) {
        return follow(launcherIntent(url));
    }

    public static Activity start(Intent intent) {
        mainThreadAsOnDevice();
        return Robolectric.buildActivity(classOf(intent, Activity.class), intent).setup().get();
    }

    private static <T> Class<? extends T> classOf(Intent intent, Class<T> kind) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Forgets what a library keeps for the life of the process and Robolectric's per-test folders would make stale:
     * FileProvider's roots (each test has its own storage folders, a device keeps them).
     */
    public static void newProcess() {
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(
                android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    /** Names the test's main thread "main", as Android names its UI thread (the app checks that name). */
    public static void mainThreadAsOnDevice() {
        Thread.currentThread().setName("main");
    }

    /** Runs the main looper's due tasks, then advances its clock by {@code millis} running those too. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper();
        if (millis > 0) ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper in 50 ms steps until {@code condition} holds (work on Rx's real threads
     * included); fails after 10 s (a loaded machine is slow).
     */
    public static void until(BooleanSupplier condition) {
        if (!within(10_000, condition)) throw new AssertionError("condition not met within 10 s");
    }

    /** As {@link #until}, for at most {@code millis} of real time; returns whether {@code condition} holds. */
    public static boolean within(long millis, BooleanSupplier condition) {
        for (long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis); !condition.getAsBoolean(); ) {
            if (System.nanoTime() > end) return false;
            idle(50);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /** Empties the tabs, history, favourites and wallpapers that the in-memory Realm keeps between tests. */
    public static void clearStore() {
        mainThreadAsOnDevice();
        Realm.getDefaultInstance().executeTransaction(realm -> {
            for (Class<? extends RealmModel> table : java.util.Arrays.asList(TabData.class, HistoryItem.class,
                    PopularItem.class, WebPageLink.class, WallpaperItem.class)) {
                realm.delete(table);
            }
        });
    }
}
