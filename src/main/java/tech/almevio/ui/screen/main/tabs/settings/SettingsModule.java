/*
 * Builds the settings tab's objects from app resources and the shared analytics core: a
 * SettingsAnalytics wrapper and a SettingsData holding three parallel arrays read from resource
 * arrays. The arrays must have equal lengths, and that is checked here so consumers can index them
 * together.
 */
package tech.almevio.ui.screen.main.tabs.settings;

import android.content.Context;
import android.content.res.TypedArray;

import dagger.Provides;

import tech.almevio.R;
import tech.almevio.interactor.analytics.AnalyticsCore;
import tech.almevio.ui.screen.main.tabs.settings.data.SettingsData;

@dagger.Module
class SettingsModule {
    /**
     * Context used here only to reach resources when SettingsData is provided.
     */
    private final Context context;

    public SettingsModule(Context context) {
        this.context = context;
    }

    @Provides
    SettingsAnalytics provideSettingsAnalytics(AnalyticsCore analyticsCore) {
        return new SettingsAnalytics(analyticsCore);
    }

    @Provides
    SettingsData provideSettingsData() {
        String[] settingsItemsTopTitles = context.getResources().getStringArray(R.array.settings_items_top_titles);
        String[] settingsItemsBottomTitles = context.getResources().getStringArray(R.array.settings_items_bottom_titles);

        // Drawable references need a TypedArray to resolve their resource ids. An entry with no
        // resource gets -1, and the array is recycled once the ids are copied out.
        TypedArray urlDrawablesArray = context.getResources().obtainTypedArray(R.array.settings_items_drawables);
        int[] urlDrawablesIds = new int[urlDrawablesArray.length()];
        for (int i = 0; i < urlDrawablesArray.length(); i++) {
            urlDrawablesIds[i] = urlDrawablesArray.getResourceId(i, -1);
        }
        urlDrawablesArray.recycle();

        // Example: five top titles, five bottom titles and four drawables fail here. A mismatched
        // resource edit then shows up when the object is injected, not as an index error while
        // rows are built.
        if (settingsItemsTopTitles.length != settingsItemsBottomTitles.length
                || settingsItemsTopTitles.length != urlDrawablesIds.length) {
            throw new IllegalArgumentException("Arrays lengths must be equal");
        }

        return new SettingsData(settingsItemsTopTitles, settingsItemsBottomTitles, urlDrawablesIds);
    }
}
