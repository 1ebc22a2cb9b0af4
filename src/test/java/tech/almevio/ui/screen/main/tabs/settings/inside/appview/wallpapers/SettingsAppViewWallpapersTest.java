/*
 * Drives the wallpapers settings screen under Robolectric through one failed save and one good
 * save. setUp empties the store, saves one bitmap as a wallpaper and only then starts the screen,
 * so the grid has a saved tile to tap. tile lays the grid out so its child views exist,
 * answerPermission replies to the screen's runtime permission request, and cropAndSave runs the
 * crop screen the wallpapers screen started and hands its result back. The test calls these
 * helpers in that order for each pick.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.subjects.PublishSubject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop.SettingsWallpaperCropActivity;

/** Saving a wallpaper fails: the screen says so, stays open, and a later pick still saves. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAppViewWallpapersTest {
    private Activity wallpapers;

    @Before
    public void setUp() {
        // Emptying the store first leaves only the wallpaper saved below in the grid;
        // blockingFirst waits for that save before the screen starts.
        Launch.clearStore();
        Bitmap saved = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        App.getApp().getAppComponent().browserRepository().saveWallpaper("wallpaper_1.png", saved,
                PublishSubject.create()).blockingFirst();
        wallpapers = Launch.start(new Intent(RuntimeEnvironment.getApplication(), SettingsAppViewWallpapersActivity.class));
    }

    /**
     * An id of 0 returns the grid's first child, which is the first tile laid out; any other id is
     * searched for among the grid's views.
     */
    private View tile(int id) {
        RecyclerView grid = wallpapers.findViewById(R.id.wallpapers_recycler_view);
        // Waits for the adapter; laying out a grid with no adapter would create no children to
        // find.
        Launch.until(() -> grid.getAdapter() != null);
        // Robolectric does not lay views out by itself, so the grid is measured and laid out at an
        // exact 1080 by 4000 pixels, tall enough for its tiles to be created as children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return id == 0 ? grid.getChildAt(0) : grid.findViewById(id);
    }

    private void answerPermission(int result) {
        // Taking the dialog's entry off the queue here means the next
        // getNextStartedActivityForResult returns what the screen itself starts after the answer.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(wallpapers).getLastRequestedPermission();
        Shadows.shadowOf(wallpapers).getNextStartedActivityForResult(); // the system's permission dialog
        // Passes one result for the request's code, so it answers a request for a single
        // permission.
        wallpapers.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        Launch.idle(100);
    }

    /** Starts the crop screen wallpapers asked for, presses Save and hands its result back. */
    private void cropAndSave() {
        // The crop screen must be the next for-result start left in the queue; its intent is
        // reused below so the result matches the request.
        ShadowActivity.IntentForResult next = Shadows.shadowOf(wallpapers).getNextStartedActivityForResult();
        // setup runs the crop screen through create, start and resume so its views and Save button
        // exist.
        ActivityController<SettingsWallpaperCropActivity> controller =
                Robolectric.buildActivity(SettingsWallpaperCropActivity.class, next.intent).setup();
        Activity crop = controller.get();
        crop.findViewById(R.id.bottom_bar_positive_button).performClick();
        Launch.until(crop::isFinishing);
        Shadows.shadowOf(wallpapers).receiveResult(next.intent, Shadows.shadowOf(crop).getResultCode(),
                Shadows.shadowOf(crop).getResultIntent());
        // Takes the crop screen down once its result is passed on, so it does not linger into the
        // next pick.
        controller.pause().stop().destroy();
        Launch.idle(100);
    }

    @Test
    public void aPictureThatCannotBeReadIsReportedAndTheScreenStaysOpen() {
        // The gallery hands back a picture whose file is gone.
        File gone = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "gone.png");
        tile(R.id.wallpaper_select_from_gallery_view).performClick();
        answerPermission(PackageManager.PERMISSION_DENIED);
        // After a denial the screen starts nothing, so the queue is empty.
        assertNull(Shadows.shadowOf(wallpapers).getNextStartedActivityForResult());

        tile(R.id.wallpaper_select_from_gallery_view).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(wallpapers).getNextStartedActivityForResult();
        Shadows.shadowOf(wallpapers).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(gone)));
        Launch.idle(100);
        cropAndSave();
        assertEquals("Could not save the wallpaper", ShadowToast.getTextOfLatestToast());
        assertFalse(wallpapers.isFinishing());

        // The first tile is a wallpaper that can be read, so this save is expected to succeed and
        // close the screen.
        tile(0).performClick();
        cropAndSave();
        assertTrue(wallpapers.isFinishing());
        // The default of false makes the check fail when the changed extra is missing.
        assertTrue(Shadows.shadowOf(wallpapers).getResultIntent()
                .getBooleanExtra(SettingsAppViewWallpapersActivity.SETTINGS_APP_VIEW_WALLPAPERS_CHANGED, false));
    }
}
