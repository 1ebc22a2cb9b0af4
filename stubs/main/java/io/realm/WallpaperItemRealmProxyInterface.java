// Stand-in for the proxy interface Realm Java 4.x generates for WallpaperItem (its annotation processor is not run here).
package io.realm;

public interface WallpaperItemRealmProxyInterface {
    String realmGet$path();
    void realmSet$path(String value);
    boolean realmGet$isSelected();
    void realmSet$isSelected(boolean value);
}
