/*
 * Keeps the name of the chosen search service. onLoad reads the stored name from the repository,
 * looks up its index in the resource names, and passes names and index to the view.
 * selectSearchService takes the index back from the view, saves the name and URL at that index,
 * and logs the change. selectedServiceName gives the activity the value it returns on back press.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import java.util.Arrays;

import javax.inject.Inject;

import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.screen.main.tabs.settings.data.SearchServicesData;
import tech.almevio.ui.util.TextUtils;

class SettingsSearchPresenter extends BasePresenter<SettingsSearchActivity> {

  private final SettingsRepository settingsRepository;
  private final SearchServicesData searchServicesData;
  private final SettingsSearchAnalytics analytics;
  private String selectedName;

  @Inject
  SettingsSearchPresenter(SchedulersProvider schedulersProvider,
                          SettingsRepository settingsRepository,
                          SearchServicesData searchServicesData,
                          SettingsSearchAnalytics analytics) {
    super(schedulersProvider);
    this.settingsRepository = settingsRepository;
    this.searchServicesData = searchServicesData;
    this.analytics = analytics;
  }

  String selectedServiceName() {
    return selectedName;
  }

  /**
   * position must be a valid index of both arrays, or array access throws. Example: position 1
   * saves names[1] with urls[1].
   */
  void selectSearchService(int position) {
    selectedName = searchServicesData.getSearchServiceNames()[position];
    // A null name skips saving but is still logged and kept as the selection.
    if (selectedName != null) {
      settingsRepository.saveSearchUrl(selectedName, searchServicesData.getSearchServiceUrls()[position]);
    }
    analytics.logSearchServiceSelected(selectedName);
  }

  @Override
  public void onLoad(boolean refresh) {
    super.onLoad(refresh);
    String[] names = searchServicesData.getSearchServiceNames();
    // selectedName is set before the view is filled. A back press with no new choice therefore
    // returns the stored name.
    selectedName = settingsRepository.getSearchServiceName();
    // Finds the index of the first name that TextUtils.equals matches with the stored name. The
    // result goes straight to the view, which checks only the button whose index equals it.
    int position = Collections.findPosition(Arrays.asList(names),
        searchName -> TextUtils.equals(selectedName, searchName));
    getView().installSearchServices(names, position);
  }
}
