/*
 * Provides the screen's search-service list and analytics wrapper. The list is read from two
 * string arrays in the resources of the Context passed to the constructor.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.search;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import tech.almevio.R;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.data.SearchServicesData;

@Module
class SettingsSearchModule {

  private final Context context;

  SettingsSearchModule(Context context) {
    this.context = context;
  }

  @Provides
  SearchServicesData provideSearchServiceData() {
    // Names and URLs are paired by index. The presenter reads both arrays with the same position,
    // so the two resources must keep the same order and length.
    String[] names = context.getResources().getStringArray(R.array.settings_search_service_names);
    String[] urls = context.getResources().getStringArray(R.array.settings_search_service_urls);
    return new SearchServicesData(names, urls);
  }

  @Provides
  SettingsSearchAnalytics provideAnalytics(AnalyticsCore analyticsCore) {
    return new SettingsSearchAnalytics(analyticsCore);
  }
}
