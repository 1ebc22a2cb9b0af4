/*
 * Shows three text blocks scaled by a chosen font percentage and lets the user pick among fixed
 * steps with a seek bar. User drags reach the presenter as a step index, and the presenter calls
 * back setSeekBarState, showFontScalePreview and finishWithResult. Saving and cancelling both end
 * the activity with RESULT_OK and an int percentage under SETTINGS_APP_VIEW_FONT_SCALE. The back
 * press and the toolbar back arrow both count as cancel.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.main.tabs.settings.inside.appview.font.seekbar.MarlinSeekBar;
import tech.almevio.ui.util.ViewUtil;
import com.app.inject.Injector;

public class SettingsAppViewFontActivity extends BaseActivityView {

  /**
   * Intent extra key under which finishWithResult returns the chosen percentage, as an int, to the
   * activity that started this screen for a result.
   */
  public static final String SETTINGS_APP_VIEW_FONT_SCALE = "SETTINGS_APP_VIEW_FONT_SCALE";

  @Inject SettingsAppViewFontPresenter presenter;

  private TextView titleView;
  private TextView subtitleView;
  private TextView textView;
  private TextView seekBarTitleView;
  private MarlinSeekBar seekBar;

  /**
   * Scales the dimension linearly: a 16px default at 125 percent gives 125 * 1f / 100 * 16 = 20px.
   * The 1f makes the arithmetic float so fractions are kept. The default is cast to int first, so
   * a 15.5px dimension is scaled from 15.
   */
  private void setScaledTextSize(TextView textView, int dimenId, int scalePercent) {
    int defaultSize = (int) getResources().getDimension(dimenId);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalePercent * 1f / 100 * defaultSize);
  }

  private void initScope() {
    seekBar = ViewUtil.findViewById(this, R.id.app_view_font_seek_bar);
    seekBar.setOnSeekBarChangeListener(
        new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only changes flagged as coming from the user are forwarded; any progress change
            // reported with fromUser false never reaches the presenter.
            if (fromUser) {
              presenter.onProgressChanged(progress);
            }
          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {}

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {}
        });
  }

  private void initBottomToolbar() {

    BottomBackNavigationToolbar bottomToolbar =
        ViewUtil.findViewById(this, R.id.settings_app_view_font_bottom_toolbar);

    // The negative button and the back arrow both go to cancel, which finishes with the stored
    // percentage, not the current selection.
    bottomToolbar
        .setPositiveButton(R.string.to_save, R.drawable.ic_ok_black_24)
        .setOnPositiveButtonClickListener(view -> presenter.onSaveClicked())
        .setNegativeButton(android.R.string.cancel, R.drawable.ic_cancel_black_24)
        .setOnNegativeButtonClickListener(view -> presenter.onCancelClicked())
        .setBackNavigationClickListener(view -> presenter.onCancelClicked());
  }

  public static void startForResult(Activity fromActivity, int requestCode) {

    Intent intent = new Intent(fromActivity, SettingsAppViewFontActivity.class);
    fromActivity.startActivityForResult(intent, requestCode);
  }

  /**
   * The presenter passes the last valid index (step count minus one) as max and the index of the
   * stored value as progress.
   */
  void setSeekBarState(int max, int progress) {
    seekBar.setMax(max);
    seekBar.setUserProgress(progress);
  }

  /**
   * Calls super.onBackPressed, not this class's override: the override calls the presenter's
   * cancel, which calls back here and would loop without end.
   */
  void finishWithResult(int scalePercent) {

    Intent intentResult = new Intent();
    intentResult.putExtra(SettingsAppViewFontActivity.SETTINGS_APP_VIEW_FONT_SCALE, scalePercent);
    setResult(RESULT_OK, intentResult);
    super.onBackPressed();
  }

  /**
   * Updates the percentage label and resizes all three preview views from their own base
   * dimensions, so each keeps its size relative to the others.
   */
  void showFontScalePreview(int scalePercent) {

    seekBarTitleView.setText(
        getString(R.string.settings_inside_font_seek_bar_percent, scalePercent));
    setScaledTextSize(titleView, R.dimen.instant_web_page_title_text_size, scalePercent);
    setScaledTextSize(subtitleView, R.dimen.instant_web_page_description_text_size, scalePercent);
    setScaledTextSize(textView, R.dimen.instant_web_page_content_text_size, scalePercent);
  }

  // ==============================================================
  // [BaseActivityView] methods implementation
  // ==============================================================

  @Override
  protected Injector createScreenComponent() {
    // The module gets this activity as its Context, and the scale percentages are read through it.
    return DaggerSettingsAppViewFontComponent.builder()
        .appComponent(getAppComponent())
        .settingsAppViewFontModule(new SettingsAppViewFontModule(this))
        .build();
  }

  @Override
  protected int getContentView() {
    return R.layout.settings_app_view_font_activity_layout;
  }

  @Override
  public String getName() {
    return SettingsAppViewFontActivity.class.getSimpleName();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  @Override
  public void onBackPressed() {
    // Back goes through the presenter, so even backing out returns RESULT_OK with the stored
    // percentage.
    presenter.onCancelClicked();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState, boolean firstLoad) {
    super.onCreate(savedInstanceState, firstLoad);

    titleView = ViewUtil.findViewById(this, R.id.app_view_font_title);
    subtitleView = ViewUtil.findViewById(this, R.id.app_view_font_subtitle);
    textView = ViewUtil.findViewById(this, R.id.app_view_font_text);
    seekBarTitleView = ViewUtil.findViewById(this, R.id.app_view_font_seek_bar_title);

    initScope();
    initBottomToolbar();
  }
}
