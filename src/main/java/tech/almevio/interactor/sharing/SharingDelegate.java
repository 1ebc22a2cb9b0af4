/*
 * Builds a plain-text share intent whose subject holds the first argument and whose body holds the
 * URL, then launches it through the system chooser or straight at a named activity. On API 22 and
 * above the chooser also gets an IntentSender wrapping a PendingIntent back to the hosting
 * activity's own class, which the system sends when the user picks a target. Below API 22 the
 * plain two-argument chooser is used instead.
 */
package tech.almevio.interactor.sharing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;

import tech.almevio.R;
import tech.almevio.ui.util.TextUtils;

/**
 * Responsible for showing app share dialog.
 */

public class SharingDelegate {

    /**
     * Static, so every delegate instance shares it; each chooser takes the current value and bumps
     * it, which keeps its PendingIntent from matching, and so being reused for, an earlier one.
     */
    private static int requestCode = 70000;

    private final Activity activity;

    public SharingDelegate(Activity activity) {
        this.activity = activity;
    }

    private Intent attachTextExtras(String email, String appUrl, Intent intent) {
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, email);
        intent.putExtra(Intent.EXTRA_TEXT, appUrl);
        return intent;
    }

    private void startShareChooser(String email, String appUrl) {
        Intent intent = new Intent(activity, activity.getClass());
        // From API 31 a PendingIntent must state its mutability; it is made mutable so the system
        // can fill in the chosen component when it sends it back. Older versions get no flags.
        IntentSender sendBack = PendingIntent.getActivity(
                activity,
                requestCode,
                attachTextExtras(email, appUrl, intent),
                Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0)
                .getIntentSender();
        // The next share call therefore builds a PendingIntent with a different request code, for
        // example 70000 and then 70001.
        requestCode++;
        Intent chooser = Intent.createChooser(createShareIntent(email, appUrl),
                activity.getString(R.string.share),
                sendBack);
        activity.startActivity(chooser);
    }

    private Intent createShareIntent(String email, String appUrl) {
        return attachTextExtras(
                email,
                appUrl,
                new Intent(Intent.ACTION_SEND)
        );
    }

    public void shareUrl(String email, String appUrl) {
        // The three-argument createChooser that takes an IntentSender exists only from API 22.
        if (Build.VERSION.SDK_INT >= 22) {
            startShareChooser(email, appUrl);
        } else {
            activity.startActivity(Intent.createChooser(createShareIntent(email, appUrl),
                    activity.getString(R.string.share)));
        }
    }

    public void shareUrl(String email, String appUrl, String application, String activityIdentifier) {
        // Empty package or class name falls back to the chooser; otherwise the target component is
        // launched directly with no chooser shown.
        if (TextUtils.isEmpty(application) || TextUtils.isEmpty(activityIdentifier)) {
            shareUrl(email, appUrl);
        } else {
            Intent intent = createShareIntent(email, appUrl);
            intent.setClassName(application, activityIdentifier);
            activity.startActivity(intent);
        }
    }
}
