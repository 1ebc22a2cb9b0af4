/*
 * Open-tab list entry that adds a tab id, an incognito flag and an active-tab flag to the link
 * data. Equality and hash use only the tab id, so two items with the same id but different titles
 * compare equal.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

public class TabItem extends LinkItem {

    private final long tabId;
    private final boolean incognito;
    private final boolean fromActiveTab;

    public TabItem(long tabId, String title, String url, String imagePath, long time, boolean incognito, boolean fromActiveTab) {
        super(title, url, imagePath, time);
        this.tabId = tabId;
        this.incognito = incognito;
        this.fromActiveTab = fromActiveTab;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TabItem tabItem = (TabItem) o;

        return tabId == tabItem.tabId;

    }

    public long getTabId() {
        return tabId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its two halves, consistent with equals.
        return (int) (tabId ^ (tabId >>> 32));
    }

    public boolean isIncognito() {
        return incognito;
    }

    public boolean isItemFromActiveTab() {
        return fromActiveTab;
    }
}
