// Stand-in for the proxy interface Realm Java 4.x generates for PopularItem (its annotation processor is not run here).
package io.realm;

public interface PopularItemRealmProxyInterface {
    String realmGet$host();
    void realmSet$host(String value);
    String realmGet$faviconPath();
    void realmSet$faviconPath(String value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$titleLowerCase();
    void realmSet$titleLowerCase(String value);
    long realmGet$visitsCount();
    void realmSet$visitsCount(long value);
}
