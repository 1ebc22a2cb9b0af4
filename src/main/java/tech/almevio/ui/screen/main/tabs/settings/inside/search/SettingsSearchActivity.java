/*
 * Screen that shows the available search services as radio buttons and returns the chosen one to
 * its caller. The component built in createScreenComponent injects the presenter. The presenter
 * hands names and the selected index to installSearchServices. Each check sends its index back to
 * the presenter. A back press, from the system or the bottom toolbar, returns the presenter's
 * current name as a result extra. installSearchServices needs radioGroup, which onCreate sets.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import com.app.inject.Injector;

import tech.almevio.R;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.common.radiobutton.MarlinRadioButton;
import tech.almevio.ui.util.ViewUtil;

public class SettingsSearchActivity extends BaseActivityView {

  /**
   * Extra key under which onBackPressed puts the selected service name in the result intent.
   */
  public static final String SEARCH_ACTIVITY_SERVICE_NAME = "SEARCH_ACTIVITY_SERVICE_NAME";
  @Inject
  SettingsSearchPresenter presenter;
  private LinearLayout radioGroup;
  /**
   * Holds every button added, so a checked button can uncheck the others.
   */
  private List<MarlinRadioButton> radioButtons = new ArrayList<>();

  public static void startForResult(Activity activity) {
    // Fixed request code 1; the caller matches its result against it.
    activity.startActivityForResult(new Intent(activity, SettingsSearchActivity.class), 1);
  }

  @Override
  protected Injector createScreenComponent() {
    return DaggerSettingsSearchActivityComponent.builder()
        .appComponent(getAppComponent())
        .settingsSearchModule(new SettingsSearchModule(this))
        .build();
  }

  @Override
  protected int getContentView() {
    return R.layout.settings_search_activity_layout;
  }

  @Override
  public String getName() {
    return SettingsSearchActivity.class.getSimpleName();
  }

  @Override
  public BasePresenter getPresenter() {
    return presenter;
  }

  /**
   * Adds one button per name to radioGroup and appends it to radioButtons, so a second call adds a
   * second set. Only the button whose index equals selected starts checked; a selected value that
   * matches no index leaves all of them unchecked.
   */
  public void installSearchServices(String[] searchNames, int selected) {
    // Looks up the theme's selectableItemBackground resource id. getResourceId falls back to 0
    // when the attribute is not set.
    TypedArray typedArray = obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
    int backgroundResource = typedArray.getResourceId(0, 0);

    for (int i = 0; i < searchNames.length; i++) {
      final MarlinRadioButton radioButton = new MarlinRadioButton(this);
      radioButton.setText(searchNames[i]);
      radioButton.setChecked(i == selected);
      radioButton.setBackgroundResource(backgroundResource);
      radioGroup.addView(radioButton);

      radioButtons.add(radioButton);
      // Fixed copy of the index for the listener. For example, the third button reports 2.
      final int position = i;
      // Only a check reacts. Unchecking the others may call their listeners with false, which do
      // nothing. Example: tapping button 2 while 0 is checked sends 2 to the presenter and clears
      // button 0.
      radioButton.setOnCheckStateChangeListener(isChecked -> {
        if (isChecked) {
          presenter.selectSearchService(position);
          // keep a single button checked
          for (MarlinRadioButton currentRadio : radioButtons) {
            if (currentRadio != radioButton) {
              currentRadio.setChecked(false);
            }
          }
        }
      });
    }
    // Released after the loop because backgroundResource has already been copied out.
    typedArray.recycle();
  }

  @Override
  public void onBackPressed() {
    // The result is set before super.onBackPressed() finishes the screen. It is sent even if
    // nothing changed.
    Intent intent = new Intent();
    intent.putExtra(SEARCH_ACTIVITY_SERVICE_NAME, presenter.selectedServiceName());
    setResult(RESULT_OK, intent);
    super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState, boolean refresh) {
    super.onCreate(savedInstanceState, refresh);
    radioGroup = ViewUtil.findViewById(this, R.id.settings_search_radio_group);
    BottomBackNavigationToolbar backNavigationToolbar = ViewUtil.findViewById(this, R.id.settings_search_back);
    // Routes the toolbar back button through onBackPressed, so it returns the same result.
    backNavigationToolbar.setBackNavigationClickListener((view) -> onBackPressed());
  }
}
