/*
 * Data for one settings row: an image resource id and two titles. Only the bottom title can change
 * after construction, through SettingsAdapter.changeItem.
 */
package tech.almevio.ui.screen.main.tabs.settings.adapter;

public class SettingsItem {

    private int imageResId;
    private String topTitle;
    private String bottomTitle;

    public SettingsItem(int imageResId, String topTitle, String bottomTitle) {
        this.imageResId = imageResId;
        this.topTitle = topTitle;
        this.bottomTitle = bottomTitle;
    }

    /**
     * The package-private getters are read by SettingsViewHolder.bind.
     */
    int getImageResId() {
        return imageResId;
    }

    void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    String getTopTitle() {
        return topTitle;
    }

    String getBottomTitle() {
        return bottomTitle;
    }
}
