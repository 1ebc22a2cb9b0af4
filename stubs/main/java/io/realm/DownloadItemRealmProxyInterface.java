// Stand-in for the proxy interface Realm Java 4.x generates for DownloadItem (its annotation processor is not run here).
package io.realm;

/**
 * Declares a realmGet$ and realmSet$ pair for each stored field of DownloadItem, in the way
 * Realm's generated proxy interfaces do.
 */
public interface DownloadItemRealmProxyInterface {
    long realmGet$id();
    void realmSet$id(long value);
    String realmGet$fileTitle();
    void realmSet$fileTitle(String value);
    String realmGet$fileUrl();
    void realmSet$fileUrl(String value);
    String realmGet$cleanUrl();
    void realmSet$cleanUrl(String value);
    String realmGet$fileName();
    void realmSet$fileName(String value);
    String realmGet$filePath();
    void realmSet$filePath(String value);
    long realmGet$fileSize();
    void realmSet$fileSize(long value);
    long realmGet$downloadedSize();
    void realmSet$downloadedSize(long value);
    long realmGet$remainingLoadingTimeMillis();
    void realmSet$remainingLoadingTimeMillis(long value);
    String realmGet$downloadGuid();
    void realmSet$downloadGuid(String value);
    int realmGet$itemType();
    void realmSet$itemType(int value);
    int realmGet$itemState();
    void realmSet$itemState(int value);
}
