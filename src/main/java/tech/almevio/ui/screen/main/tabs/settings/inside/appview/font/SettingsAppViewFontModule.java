/*
 * Supplies the allowed font scale percentages by reading an integer array resource through the
 * context passed to the constructor.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.appview.font;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import tech.almevio.R;

@Module
class SettingsAppViewFontModule {

  private final Context context;

  SettingsAppViewFontModule(Context context) {
    this.context = context;
  }

  @Provides
  int[] provideFontScalePercents() {
    // The array order defines the seek bar steps: progress i selects the percentage at index i.
    return context.getResources().getIntArray(R.array.font_scale_percents);
  }
}
