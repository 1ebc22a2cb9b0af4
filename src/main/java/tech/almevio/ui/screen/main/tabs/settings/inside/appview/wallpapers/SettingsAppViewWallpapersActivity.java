/*
 * Screen that shows a grid of wallpapers and passes user actions to its presenter, which calls
 * back into the package-private methods to crop, open the gallery, report errors or finish.
 * Picking a wallpaper starts the crop screen. Choosing the gallery first asks for storage read
 * permission, after which the presenter opens a chooser for images. Back navigation goes through
 * the presenter, which ends the screen via finishWithResult and returns a boolean extra telling
 * the caller whether the wallpaper changed.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.List;

import javax.inject.Inject;

import com.app.inject.Injector;
import tech.almevio.R;
import tech.almevio.domain.browser.WallpaperItem;
import tech.almevio.interactor.leaking.LeakWatcher;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.crop.SettingsWallpaperCropActivity;
import tech.almevio.ui.screen.tabs.browser.webview.PermissionType;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.util.AndroidPermissionsUtils;

public class SettingsAppViewWallpapersActivity extends BaseActivityView {

    /**
     * Intent extra key for the boolean result that the caller of startForResult reads.
     */
    public static final String SETTINGS_APP_VIEW_WALLPAPERS_CHANGED = "SETTINGS_APP_VIEW_WALLPAPERS_CHANGED";

    @Inject
    SettingsAppViewWallpapersPresenter presenter;
    @Inject LeakWatcher leakWatcher;

    private RecyclerView wallpapersRecyclerView;

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SettingsAppViewWallpapersActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private final WallpaperAdapter.WallpaperAdapterListener adapterCallbacks = new WallpaperAdapter.WallpaperAdapterListener() {
        @Override public void onWallpaperSelected(WallpaperItem wallpaperItem) {
            // Guards against callbacks that arrive while the presenter field is unset.
            if (presenter != null) {
                presenter.onWallpaperPicked(wallpaperItem);
            }
        }

        @Override public void onSelectFromGallery() {
            requestExternalStoragePermission();
        }
    };

    void startCrop(String path) {
        // Request code 6 identifies the crop result.
        SettingsWallpaperCropActivity.startForResult(this, 6, path);
    }

    void showWallpapers(List<WallpaperItem> wallpapers) {
        final Point screenResolution = ViewUtil.getScreenSize(this);
        // Each cell is half the screen wide and half the height left after the status bar and
        // bottom bar. For example, 1080x1920 with a 60 px status bar and a 150 px bottom bar gives
        // 540 by 855.
        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(wallpapers, adapterCallbacks, leakWatcher,
                screenResolution.x / 2, (screenResolution.y - ViewUtil.getStatusBarHeight(this) - getResources()
                .getDimensionPixelSize(R.dimen.bottom_bar_height)) / 2);
        wallpapersRecyclerView.setAdapter(wallpaperAdapter);
    }

    void initScope() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Any app able to return an image can answer, and request code 100 identifies this pick.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.settings_inside_select_wallpaper_from_gallery)), 100);
    }

    void finishWithResult(boolean changed) {
        Intent intent = new Intent();
        intent.putExtra(SETTINGS_APP_VIEW_WALLPAPERS_CHANGED, changed);
        setResult(Activity.RESULT_OK, intent);
        // Calls the base back handling, not this class's override, because the override would send
        // control back to the presenter again.
        super.onBackPressed();
    }

    void showSaveError() {
        Toast.makeText(this, R.string.settings_inside_wallpapers_saving_error, Toast.LENGTH_SHORT).show();
    }

    @Override protected Injector createScreenComponent() {
        // The activity itself is the Context that the module supplies.
        return DaggerSettingsAppViewWallpapersComponent.builder().appComponent(getAppComponent())
                .settingsAppViewWallpapersModule(new SettingsAppViewWallpapersModule(this))
                .build();
    }

    @Override protected int getContentView() {
        return R.layout.settings_app_view_wallpapers_activity_layout;
    }

    @Override public String getName() {
        return SettingsAppViewWallpapersActivity.class.getSimpleName();
    }

    @Override public BasePresenter getPresenter() {
        return presenter;
    }

    @Override public void onBackPressed() {
        // Finishing is delegated so the presenter decides the result; the screen actually closes
        // in finishWithResult.
        presenter.finishWithoutChange();
    }

    @Override protected void onCreate(Bundle savedInstanceState, boolean restored) {
        super.onCreate(savedInstanceState, restored);
        BottomBackNavigationToolbar toolbar = ViewUtil.findViewById(this, R.id.settings_wallpapers_bottom_toolbar);
        toolbar.setBackNavigationClickListener(v -> onBackPressed());

        wallpapersRecyclerView = ViewUtil.findViewById(this, R.id.wallpapers_recycler_view);
        int columnCount = getResources().getInteger(R.integer.wallpapers_list_columns_count);
        wallpapersRecyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (leakWatcher != null) {
            leakWatcher.watchObjects(adapterCallbacks, wallpapersRecyclerView);
        }
    }

    public void requestExternalStoragePermission() {
        // Request code 112. The permission answer reaches the presenter through the permission
        // proxy it registered, not through this class.
        AndroidPermissionsUtils.requestPermission(this, 112, PermissionType.READ_EXTERNAL_STORAGE);
    }
}
