// Stand-in for the proxy interface Realm Java 4.x generates for TabData (its annotation processor is not run here).
package io.realm;

public interface TabDataRealmProxyInterface {
    long realmGet$tabId();
    void realmSet$tabId(long value);
    tech.almevio.domain.tabs.TabHistoryItem realmGet$currentPageInfo();
    void realmSet$currentPageInfo(tech.almevio.domain.tabs.TabHistoryItem value);
    boolean realmGet$isIncognito();
    void realmSet$isIncognito(boolean value);
    String realmGet$tabStatus();
    void realmSet$tabStatus(String value);
    long realmGet$lastActivityTime();
    void realmSet$lastActivityTime(long value);
    long realmGet$lastOpenedTime();
    void realmSet$lastOpenedTime(long value);
    boolean realmGet$shouldReplaceCurrentPageInfo();
    void realmSet$shouldReplaceCurrentPageInfo(boolean value);
    byte[] realmGet$tabHistory();
    void realmSet$tabHistory(byte[] value);
}
