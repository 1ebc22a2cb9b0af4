/*
 * Describes one page shown in a tab, either a plain web page or an instant-web page that carries a
 * list of InstantWebPageInfo entries and a position in it. The static factories build both kinds
 * from a shared private constructor and set the instant-web flag; changePageToUsualWebIfNeeded
 * turns an instant-web item with no pages back into a plain one. The page list starts as an empty
 * list, and a position of -1 stands for no selected instant-web page.
 */
package tech.almevio.domain.tabs;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.TabHistoryItemRealmProxyInterface;

import java.util.List;

import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.realm.RealmUtils;

public class TabHistoryItem extends RealmObject implements TabHistoryItemRealmProxyInterface {
    private boolean isInstantWebItem;
    private String webUrl;
    private String faviconPath;
    private String pageTitle;
    private String pageImagePath;
    private int currentProgress;
    private RealmList<InstantWebPageInfo> instantWebPages;
    /**
     * Index into instantWebPages; -1 when unset.
     */
    private int currentInstantWebPosition;

    public TabHistoryItem() {
        // Both constructors start with an empty page list and position -1, so getInstantWebPages
        // and changePageToUsualWebIfNeeded can read the list without a null check.
        realmSet$instantWebPages(new RealmList<>());
        realmSet$currentInstantWebPosition(-1);
    }

    private TabHistoryItem(String webUrl, String pageTitle, String faviconPath, String pageImagePath,
                           int currentProgress) {
        realmSet$instantWebPages(new RealmList<>());
        realmSet$currentInstantWebPosition(-1);

        realmSet$webUrl(webUrl);
        realmSet$pageTitle(pageTitle);
        realmSet$pageImagePath(pageImagePath);
        realmSet$faviconPath(faviconPath);
        realmSet$currentProgress(currentProgress);
    }

    static TabHistoryItem createInstantWebHistoryItem(String webUrl, String pageTitle, String faviconPath,
                                                      String pageImagePath, List<InstantWebPageInfo> instantWebPages,
                                                      int currentInstantWebPosition) {
        // Instant-web items built here always record progress 100, whatever the caller's state.
        TabHistoryItem instantWebPageInfo = new TabHistoryItem(webUrl, pageTitle, faviconPath,
                pageImagePath, 100);
        instantWebPageInfo.realmSet$isInstantWebItem(true);
        // toRealmList turns a null or empty list into an empty RealmList, so the item then holds
        // no pages; elements are added by reference.
        instantWebPageInfo.realmGet$instantWebPages().addAll(RealmUtils.toRealmList(instantWebPages));
        instantWebPageInfo.realmSet$currentInstantWebPosition(currentInstantWebPosition);
        return instantWebPageInfo;
    }

    public static TabHistoryItem createWebPageHistoryItem(String webUrl, String pageTitle, String faviconPath,
                                                          String pageImagePath, int currentProgress) {
        TabHistoryItem tabHistoryItem = new TabHistoryItem(webUrl, pageTitle, faviconPath, pageImagePath, currentProgress);
        tabHistoryItem.realmSet$isInstantWebItem(false);
        return tabHistoryItem;
    }

    /**
     * Returns true only when it changed something: an instant-web item with 0 pages becomes a
     * plain page with position -1, while one holding 3 pages, or any plain page, is left as is and
     * returns false.
     */
    public boolean changePageToUsualWebIfNeeded() {
        if (!realmGet$isInstantWebItem()) {
            return false;
        }
        if (!realmGet$instantWebPages().isEmpty()) {
            return false;
        }
        realmSet$isInstantWebItem(false);
        realmSet$currentInstantWebPosition(-1);
        return true;
    }

    public int getCurrentInstantWebPosition() {
        return realmGet$currentInstantWebPosition();
    }

    public String getFaviconPath() {
        return realmGet$faviconPath();
    }

    /**
     * Returns a new ArrayList of the stored entries, or an immutable empty list when there are
     * none, so adding to the result never changes the item.
     */
    public List<InstantWebPageInfo> getInstantWebPages() {
        return RealmUtils.fromRealmList(realmGet$instantWebPages());
    }

    public String getPageImagePath() {
        return realmGet$pageImagePath();
    }

    public String getPageTitle() {
        return realmGet$pageTitle();
    }

    public String getWebUrl() {
        return realmGet$webUrl();
    }

    public boolean isInstantWebItem() {
        return realmGet$isInstantWebItem();
    }

    @Override
    public int realmGet$currentInstantWebPosition() {
        return currentInstantWebPosition;
    }

    @Override
    public int realmGet$currentProgress() {
        return currentProgress;
    }

    @Override
    public String realmGet$faviconPath() {
        return faviconPath;
    }

    @Override
    public RealmList realmGet$instantWebPages() {
        return instantWebPages;
    }

    @Override
    public boolean realmGet$isInstantWebItem() {
        return isInstantWebItem;
    }

    @Override
    public String realmGet$pageImagePath() {
        return pageImagePath;
    }

    @Override
    public String realmGet$pageTitle() {
        return pageTitle;
    }

    @Override
    public String realmGet$webUrl() {
        return webUrl;
    }

    @Override
    public void realmSet$currentInstantWebPosition(int currentInstantWebPosition) {
        this.currentInstantWebPosition = currentInstantWebPosition;
    }

    @Override
    public void realmSet$currentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    @Override
    public void realmSet$faviconPath(String faviconPath) {
        this.faviconPath = faviconPath;
    }

    @Override
    public void realmSet$instantWebPages(RealmList instantWebPages) {
        this.instantWebPages = instantWebPages;
    }

    @Override
    public void realmSet$isInstantWebItem(boolean isInstantWebItem) {
        this.isInstantWebItem = isInstantWebItem;
    }

    @Override
    public void realmSet$pageImagePath(String pageImagePath) {
        this.pageImagePath = pageImagePath;
    }

    @Override
    public void realmSet$pageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public void realmSet$webUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setInstantWeb(boolean isInstantWebItem) {
        // Flips only the flag; the page list and position are left unchanged, unlike
        // changePageToUsualWebIfNeeded.
        realmSet$isInstantWebItem(isInstantWebItem);
    }

    public void setUrl(String currentUrl) {
        // Changes only the URL; title, favicon and image path keep their earlier values.
        realmSet$webUrl(currentUrl);
    }
}
