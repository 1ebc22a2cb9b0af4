// Stand-in for the proxy interface Realm Java 4.x generates for HistoryItem (its annotation processor is not run here).
package io.realm;

public interface HistoryItemRealmProxyInterface {
    String realmGet$url();
    void realmSet$url(String value);
    String realmGet$faviconPath();
    void realmSet$faviconPath(String value);
    String realmGet$imagePath();
    void realmSet$imagePath(String value);
    long realmGet$timeInMillis();
    void realmSet$timeInMillis(long value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$titleLowerCase();
    void realmSet$titleLowerCase(String value);
    int realmGet$count();
    void realmSet$count(int value);
}
