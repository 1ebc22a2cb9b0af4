/*
 * Holds three index-aligned arrays for the settings rows: top titles, bottom titles and image
 * resource ids. The arrays are stored and returned as given, so a change made through a getter is
 * seen by every reader. SettingsModule checks that the lengths are equal before construction.
 */
package tech.almevio.ui.screen.main.tabs.settings.data;

public class SettingsData {
    private final String[] topTitles;
    private final String[] bottomTitles;
    private final int[] urlDrawablesIds;

    public SettingsData(String[] topTitles, String[] bottomTitles, int[] urlDrawablesIds) {
        this.topTitles = topTitles;
        this.bottomTitles = bottomTitles;
        this.urlDrawablesIds = urlDrawablesIds;
    }

    public String[] getItemsBottomTitles() {
        return bottomTitles;
    }

    public String[] getItemsTopTitles() {
        return topTitles;
    }

    public int[] getUrlDrawablesIds() {
        return urlDrawablesIds;
    }
}
