package tech.almevio.testing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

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

    /** Starts {@code intent} and follows the activities started from it; returns the last one. */
    public static Activity follow(Intent intent) {
        Activity activity = start(intent);
        for (int i = 0; i < 5; i++) {
            idle(1000);
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null
                    || !next.getComponent().getPackageName().equals(activity.getPackageName())) continue;
            activity = start(next);
        }
        idle(0);
        return activity;
    }

    /** Starts the app from its launcher (with {@code url} as a VIEW intent's data, or null). */
    public static Activity app(String url) {
        return follow(launcherIntent(url));
    }

    public static Activity start(Intent intent) {
        mainThreadAsOnDevice();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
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
}
