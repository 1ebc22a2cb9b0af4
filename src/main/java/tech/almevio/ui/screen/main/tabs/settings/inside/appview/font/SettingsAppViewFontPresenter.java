/*
 * Holds the font choice for the screen. onLoad reads the stored percentage, moves the seek bar to
 * its index and shows the preview. Progress changes turn an index into a percentage for the
 * preview. Save stores and returns the selection; cancel returns the stored value unchanged.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import javax.inject.Inject;

import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;

class SettingsAppViewFontPresenter extends BasePresenter<SettingsAppViewFontActivity> {

  /**
   * Read from the repository in onLoad and returned unchanged on cancel.
   */
  private int savedScalePercent;
  private int selectedScalePercent;

  private final SettingsRepository settingsRepository;
  private final int[] fontScalePercents;

  @Inject
  SettingsAppViewFontPresenter(
      SchedulersProvider schedulersProvider,
      SettingsRepository settingsRepository,
      int[] fontScalePercents) {
    super(schedulersProvider);
    this.settingsRepository = settingsRepository;
    this.fontScalePercents = fontScalePercents;
  }

  void onCancelClicked() {
    getView().finishWithResult(savedScalePercent);
  }

  void onProgressChanged(int sbProgress) {

    // An index outside the array is ignored, keeping the previous selection and preview.
    if (sbProgress < 0 || sbProgress >= fontScalePercents.length) {
      return;
    }

    selectedScalePercent = fontScalePercents[sbProgress];
    getView().showFontScalePreview(selectedScalePercent);
  }

  void onSaveClicked() {
    settingsRepository.saveFontScalePercent(selectedScalePercent);
    getView().finishWithResult(selectedScalePercent);
  }

  @Override
  public void onLoad(boolean firstLoad) {
    super.onLoad(firstLoad);

    // If the stored value matches no entry, the seek bar starts at index 0, but the selection and
    // preview keep the stored value: a stored 110 with steps {80, 100, 120} shows 110 percent at
    // the 80 position. With duplicate entries the first match wins.
    savedScalePercent = settingsRepository.getFontScalePercent();
    int scaleIndex = 0;

    for (int i = 0; i < fontScalePercents.length; i++) {
      if (savedScalePercent == fontScalePercents[i]) {
        scaleIndex = i;
        break;
      }
    }

    // Max is length minus one, so seek bar progress covers exactly the array indexes.
    getView().setSeekBarState(fontScalePercents.length - 1, scaleIndex);
    selectedScalePercent = savedScalePercent;
    getView().showFontScalePreview(selectedScalePercent);
  }
}
