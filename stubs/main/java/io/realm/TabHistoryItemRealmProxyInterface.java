// Stand-in for the proxy interface Realm Java 4.x generates for TabHistoryItem (its annotation processor is not run here).
package io.realm;

public interface TabHistoryItemRealmProxyInterface {
    boolean realmGet$isInstantWebItem();
    void realmSet$isInstantWebItem(boolean value);
    String realmGet$webUrl();
    void realmSet$webUrl(String value);
    String realmGet$faviconPath();
    void realmSet$faviconPath(String value);
    String realmGet$pageTitle();
    void realmSet$pageTitle(String value);
    String realmGet$pageImagePath();
    void realmSet$pageImagePath(String value);
    int realmGet$currentProgress();
    void realmSet$currentProgress(int value);
    RealmList realmGet$instantWebPages();
    void realmSet$instantWebPages(RealmList value);
    int realmGet$currentInstantWebPosition();
    void realmSet$currentInstantWebPosition(int value);
}
