/*
 * Persists one browser tab keyed by tabId: its active or closed status, incognito flag, activity
 * and opening times, a serialized history blob and the current page as a TabHistoryItem.
 * Constructors fix the starting status, and the save methods replace the current page through
 * TabHistoryItem's factories. deepCopy snapshots the tab, duplicating the history bytes but
 * sharing the page item.
 */
package tech.almevio.domain.tabs;

import io.realm.RealmObject;
import io.realm.TabDataRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.util.Arrays;
import java.util.List;

import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.ui.util.TextUtils;

public class TabData extends RealmObject implements TabDataRealmProxyInterface {
    /**
     * The two values tabStatus takes through setTabActive and setTabClosed; isTabActive compares
     * against the first.
     */
    public static final String TAB_STATUS_ACTIVE = "TAB_STATUS_ACTIVE";
    public static final String TAB_STATUS_CLOSED = "TAB_STATUS_CLOSED";
    /**
     * Strings equal to the names of the fields tabStatus, lastOpenedTime, tabId and isIncognito.
     */
    public static final String TAB_STATUS_FIELD = "tabStatus";
    public static final String LAST_OPENED_TIME_FIELD = "lastOpenedTime";
    public static final String TAB_ID_FIELD = "tabId";
    public static final String IS_INCOGNITO_FIELD = "isIncognito";

    @PrimaryKey
    private long tabId;
    private TabHistoryItem currentPageInfo;
    private boolean isIncognito;
    private String tabStatus;
    private long lastActivityTime;
    private long lastOpenedTime;
    private boolean shouldReplaceCurrentPageInfo;
    /**
     * Serialized tab history as raw bytes; stored and returned by reference, with only deepCopy
     * making a copy.
     */
    private byte[] tabHistory;

    public TabData() {
        setTabClosed();
    }

    public TabData(long tabId, boolean isIncognito, String currentUrl) {
        realmSet$tabId(tabId);
        realmSet$isIncognito(isIncognito);
        setTabActive();
        // When TextUtils.isEmpty reports the URL empty, currentPageInfo stays null, so
        // isInstantWeb is false until a page is saved.
        if (!TextUtils.isEmpty(currentUrl)) {
            saveCurrentPageFromUrl(currentUrl);
        }
    }

    /**
     * Restores a tab from a history blob: it is always non-incognito and active, with no current
     * page info until one is saved.
     */
    public TabData(long tabId, byte[] tabHistory) {
        realmSet$tabId(tabId);
        realmSet$isIncognito(false);
        realmSet$tabHistory(tabHistory);
        setTabActive();
    }

    private void saveCurrentPageFromUrl(String currentUrl) {
        // The URL doubles as the title; favicon and image stay null and progress starts at 0.
        saveCurrentWebPageInfo(currentUrl, currentUrl, null, null, 0);
    }

    public TabData deepCopy() {
        // The no-arg constructor sets status closed, which the copied tabStatus below then
        // overwrites.
        TabData copy = new TabData();
        copy.realmSet$tabId(this.realmGet$tabId());
        // The page item is shared, not copied, so changes to it appear in both the original and
        // the copy.
        copy.realmSet$currentPageInfo(this.realmGet$currentPageInfo());
        copy.realmSet$isIncognito(this.realmGet$isIncognito());
        copy.realmSet$lastActivityTime(this.realmGet$lastActivityTime());
        copy.realmSet$lastOpenedTime(this.realmGet$lastOpenedTime());
        copy.realmSet$shouldReplaceCurrentPageInfo(this.realmGet$shouldReplaceCurrentPageInfo());
        copy.realmSet$tabStatus(this.realmGet$tabStatus());
        // Only the history bytes are duplicated; a null history leaves the copy's history null.
        if (realmGet$tabHistory() != null) {
            copy.realmSet$tabHistory(Arrays.copyOf(realmGet$tabHistory(), realmGet$tabHistory().length));
        }
        return copy;
    }

    public TabHistoryItem getCurrentPageInfo() {
        return realmGet$currentPageInfo();
    }

    public long getLastActivityTime() {
        return realmGet$lastActivityTime();
    }

    public long getLastOpenedTime() {
        return realmGet$lastOpenedTime();
    }

    public byte[] getTabHistory() {
        return realmGet$tabHistory();
    }

    public long getTabId() {
        return realmGet$tabId();
    }

    public boolean isIncognito() {
        return realmGet$isIncognito();
    }

    public boolean isInstantWeb() {
        return realmGet$currentPageInfo() != null && realmGet$currentPageInfo().isInstantWebItem();
    }

    public boolean isTabActive() {
        // Calls equals on the stored status, so it needs tabStatus to be non-null; every
        // constructor sets it.
        return realmGet$tabStatus().equals(TAB_STATUS_ACTIVE);
    }

    @Override
    public TabHistoryItem realmGet$currentPageInfo() {
        return currentPageInfo;
    }

    @Override
    public boolean realmGet$isIncognito() {
        return isIncognito;
    }

    @Override
    public long realmGet$lastActivityTime() {
        return lastActivityTime;
    }

    @Override
    public long realmGet$lastOpenedTime() {
        return lastOpenedTime;
    }

    @Override
    public boolean realmGet$shouldReplaceCurrentPageInfo() {
        return shouldReplaceCurrentPageInfo;
    }

    @Override
    public byte[] realmGet$tabHistory() {
        return tabHistory;
    }

    @Override
    public long realmGet$tabId() {
        return tabId;
    }

    @Override
    public String realmGet$tabStatus() {
        return tabStatus;
    }

    @Override
    public void realmSet$currentPageInfo(TabHistoryItem currentPageInfo) {
        this.currentPageInfo = currentPageInfo;
    }

    @Override
    public void realmSet$isIncognito(boolean isIncognito) {
        this.isIncognito = isIncognito;
    }

    @Override
    public void realmSet$lastActivityTime(long lastActivityTime) {
        this.lastActivityTime = lastActivityTime;
    }

    @Override
    public void realmSet$lastOpenedTime(long lastOpenedTime) {
        this.lastOpenedTime = lastOpenedTime;
    }

    @Override
    public void realmSet$shouldReplaceCurrentPageInfo(boolean shouldReplaceCurrentPageInfo) {
        this.shouldReplaceCurrentPageInfo = shouldReplaceCurrentPageInfo;
    }

    @Override
    public void realmSet$tabHistory(byte[] tabHistory) {
        this.tabHistory = tabHistory;
    }

    @Override
    public void realmSet$tabId(long tabId) {
        this.tabId = tabId;
    }

    @Override
    public void realmSet$tabStatus(String tabStatus) {
        this.tabStatus = tabStatus;
    }

    /**
     * Replaces the current page with an instant-web item whose progress is fixed at 100 and whose
     * page list is copied in; a null list gives an empty one.
     */
    public void saveCurrentInstantWebPageInfo(String title, String url, String faviconPath, String imagePath,
                                              List<InstantWebPageInfo> instantWebPages, int pagePosition) {
        realmSet$currentPageInfo(TabHistoryItem.createInstantWebHistoryItem(url, title, faviconPath,
                imagePath, instantWebPages, pagePosition));
    }

    /**
     * Replaces the current page with a plain web item; the factory takes the URL before the title,
     * so the arguments are reordered here.
     */
    public void saveCurrentWebPageInfo(String title, String url, String faviconPath, String imagePath,
                                       int currentProgress) {
        realmSet$currentPageInfo(TabHistoryItem.createWebPageHistoryItem(url, title, faviconPath,
                imagePath, currentProgress));
    }

    public void setLastActivityTime(long lastActivityTime) {
        realmSet$lastActivityTime(lastActivityTime);
    }

    public void setLastOpenedTime(long lastOpenedTime) {
        realmSet$lastOpenedTime(lastOpenedTime);
    }

    public void setTabActive() {
        realmSet$tabStatus(TAB_STATUS_ACTIVE);
    }

    public void setTabClosed() {
        realmSet$tabStatus(TAB_STATUS_CLOSED);
    }

    public void setTabHistory(byte[] history) {
        realmSet$tabHistory(history);
    }
}
