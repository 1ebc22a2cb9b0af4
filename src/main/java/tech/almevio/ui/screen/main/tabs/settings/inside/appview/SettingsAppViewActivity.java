/*
 * Screen for app appearance settings, with entries for wallpapers and font size. Taps on those
 * entries start their sub-screens for a result, using request codes that
 * SettingsAppViewResultProxy matches. The presenter reacts to those results by calling back into
 * this activity to refresh the font description or show a snack bar. Any previous snack bar is
 * destroyed before a new one replaces it, and also when the user goes back.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import javax.inject.Inject;

import com.app.inject.Injector;

import tech.almevio.R;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.common.snackbar.MarlinSnackBar;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.main.tabs.settings.inside.appview.font.SettingsAppViewFontActivity;
import tech.almevio.ui.screen.main.tabs.settings.inside.appview.wallpapers.SettingsAppViewWallpapersActivity;
import tech.almevio.ui.util.ViewUtil;

public class SettingsAppViewActivity extends BaseActivityView implements View.OnClickListener {

    @Inject
    SettingsAppViewPresenter presenter;

    private View rootView;
    private TextView fontDescriptionView;
    private MarlinSnackBar snackBar;

    /**
     * Does nothing while no snack bar has been shown yet.
     */
    private void dismissSnackBar() {
        if (snackBar != null) {
            snackBar.destroy();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsAppViewActivity.class));
    }

    /**
     * Called by the presenter after a wallpaper change result. It replaces any visible snack bar
     * with the wallpapers-changed message and passes the current keyboard height to show.
     */
    void initScope() {
        dismissSnackBar();
        snackBar = MarlinSnackBar.make(rootView, getString(R.string.settings_inside_wallpapers_changed_message), 2000L)
                .withCloseIcon();
        snackBar.show(getCurrentKeyboardHeight());
    }

    /**
     * fontScale is the percent from SettingsRepository or from the font screen's result, for
     * example 120, and it is formatted into the description string resource.
     */
    void showFontDescription(int fontScale) {
        fontDescriptionView.setText(getString(R.string.settings_inside_font_description, fontScale));
    }

    /**
     * Same replace-then-show pattern as the wallpaper message, used after an accepted font scale
     * change.
     */
    void showFontChangedMessage() {
        dismissSnackBar();
        snackBar = MarlinSnackBar.make(rootView, getString(R.string.settings_inside_font_changed_message), 2000L)
                .withCloseIcon();
        snackBar.show(getCurrentKeyboardHeight());
    }

    /**
     * Builds the component that fills the presenter field. A SettingsAppViewModule is passed here,
     * though the builder would create one if it were left out.
     */
    @Override
    protected Injector createScreenComponent() {
        return DaggerSettingsAppViewComponent.builder()
                .appComponent(getAppComponent())
                .settingsAppViewModule(new SettingsAppViewModule())
                .build();
    }

    @Override
    protected int getContentView() {
        return R.layout.settings_app_view_activity_layout;
    }

    @Override
    public String getName() {
        return SettingsAppViewActivity.class.getSimpleName();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Destroys the snack bar before leaving so it is not left showing.
     */
    @Override
    public void onBackPressed() {
        dismissSnackBar();
        super.onBackPressed();
    }

    // Request codes are handled in SettingsAppViewResultProxy
    @Override
    public void onClick(View view) {
        // Request code 5 is the wallpapers screen and 4 the font screen. Changing either number
        // means changing the matching branch in handleOnActivityResultIntent.
        if (view.getId() == R.id.settings_inside_app_view_wallpapers_layout) {
            SettingsAppViewWallpapersActivity.startForResult(this, 5);
        } else if (view.getId() == R.id.settings_inside_app_view_font_layout) {
            SettingsAppViewFontActivity.startForResult(this, 4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstaceState, boolean isFirst) {
        super.onCreate(savedInstaceState, isFirst);
        // rootView anchors every snack bar this activity makes.
        rootView = ViewUtil.findViewById(this, R.id.settings_app_view_root);
        BottomBackNavigationToolbar bottomBackNavigationToolbar = ViewUtil.findViewById(this, R.id.settings_app_view_bottom_toolbar);
        // The toolbar's back button goes through onBackPressed, so it also dismisses the snack
        // bar.
        bottomBackNavigationToolbar.setBackNavigationClickListener(view -> onBackPressed());
        ViewUtil.findViewById(this, R.id.settings_inside_app_view_wallpapers_layout).setOnClickListener(this);
        ViewUtil.findViewById(this, R.id.settings_inside_app_view_font_layout).setOnClickListener(this);
        fontDescriptionView = ViewUtil.findViewById(this, R.id.settings_inside_font_description);
    }
}
