/*
 * Shows the chosen image for a wallpaper, lets the user save or cancel, and returns the outcome to
 * the launching activity. The image path travels in the EXTRA_IMAGE_PATH extra, which is read both
 * to build the Dagger component and to load the preview. Toolbar and back actions go to the
 * presenter. The presenter calls showProgress while saving and finishWithResult to close the
 * screen with the WALLPAPER_WAS_SAVED and WALLPAPER_SAVING_ERROR extras.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.inject.Injector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

public class SettingsWallpaperCropActivity extends BaseActivityView  {

    /**
     * SettingsWallpapersActivityResultProxy reads these keys back, so they must match on both
     * sides.
     */
    public static final String WALLPAPER_WAS_SAVED = "WALLPAPER_WAS_SAVED";
    public static final String WALLPAPER_SAVING_ERROR = "WALLPAPER_SAVING_ERROR";

    private BottomBackNavigationToolbar toolbar;
    private ImageView cropImageView;
    private ProgressBar progressBar;

    @Inject
    SettingsWallpaperCropPresenter presenter;

    private void initToolbar() {
        toolbar = ViewUtil.findViewById(this, R.id.settings_wallpapers_crop_bottom_toolbar);
        // Save starts the presenter's save; cancel and back both end in finishWithResult(false,
        // false).
        toolbar
                .setPositiveButton(R.string.to_save, R.drawable.ic_ok_black_24)
                .setOnPositiveButtonClickListener(v -> presenter.saveWallpaper())
                .setNegativeButton(R.string.to_cancel, R.drawable.ic_cancel_black_24)
                .setOnNegativeButtonClickListener(v -> presenter.cancel())
                .setBackNavigationClickListener(v -> presenter.cancel());
    }

    private void loadImage() {
        String imagePath = getIntent().getStringExtra("EXTRA_IMAGE_PATH");

        // A null or empty path leaves the image view blank.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        Glide.with(this)
                .load(imagePath)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .centerCrop()
                .into(cropImageView);
    }

    public static void startForResult(Activity activity, int requestCode, String imagePath) {
        Intent intent = new Intent(activity, SettingsWallpaperCropActivity.class);
        // loadImage and createScreenComponent read this same extra key, so all three must match.
        intent.putExtra("EXTRA_IMAGE_PATH", imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    void finishWithResult(boolean wasSaved, boolean error) {
        Intent intent = new Intent();
        intent.putExtra(WALLPAPER_WAS_SAVED, wasSaved);
        intent.putExtra(WALLPAPER_SAVING_ERROR, error);
        // The result is RESULT_OK even on cancel or failure, and the flags carry the outcome. For
        // example, a cancel sends saved false and error false, and a failed save sends false and
        // true.
        setResult(RESULT_OK, intent);

        // Calls the superclass handler because this class's onBackPressed calls presenter.cancel,
        // which calls back into this method; calling its own override would loop without end.
        super.onBackPressed();
    }

    void showProgress(int progress) {
        // The first progress value reveals the bar and hides the toolbar, so the save and cancel
        // buttons are gone while saving.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
        }
        progressBar.setProgress(progress);
    }

    @Override
    protected Injector createScreenComponent() {
        String filePath = getIntent().getStringExtra("EXTRA_IMAGE_PATH");

        // The presenter gets the path through the module, so a missing or empty path stops the
        // screen with IllegalArgumentException.
        if (TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("You should provide wallpaper file path!");
        }

        return DaggerSettingsWallpaperCropComponent.builder()
                .appComponent(getAppComponent())
                .settingsWallpaperCropModule(new SettingsWallpaperCropModule(filePath))
                .build();
    }

    @Override
    protected int getContentView() {
        return R.layout.settings_wallpaper_crop_activity_layout;
    }

    @Override
    public String getName() {
        return SettingsWallpaperCropActivity.class.getSimpleName();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. It goes through presenter.cancel, which finishes
        // with a not-saved, no-error result.
        presenter.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, boolean persistentState) {
        super.onCreate(savedInstanceState, persistentState);

        initToolbar();

        cropImageView = ViewUtil.findViewById(this, R.id.wallpaper_crop_image);
        progressBar = ViewUtil.findViewById(this, R.id.wallpaper_crop_progress_bar);

        loadImage();
    }
}
