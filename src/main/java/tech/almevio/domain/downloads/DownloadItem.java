/*
 * Holds one download entry as a Realm-stored record and as a selectable list row. Every public
 * getter reads through its realmGet$ accessor, and every public setter except setSelected writes
 * through realmSet$, so a RealmObjectProxy subclass can supply stored values while a plain
 * instance uses the fields directly. Identity is the primary-key id alone, for both equals and
 * hashCode. getDownloadProgress turns the two size fields into a whole percentage. The selected
 * flag is read and written only through its field, never through an accessor.
 */
package tech.almevio.domain.downloads;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.DownloadItemRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;

public class DownloadItem extends RealmObject implements DownloadItemRealmProxyInterface, SelectableItem {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadItemType {
    }

    /**
     * Values for itemType; DownloadsResumptionService acts only on DOWNLOAD_TYPE_FILE.
     */
    public static final int DOWNLOAD_TYPE_FILE = 12;
    public static final int DOWNLOAD_TYPE_PAGE = 13;
    public static final int DOWNLOAD_TYPE_INSTANT_WEB = 14;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadItemState {
    }

    /**
     * Values for itemState; the resumption service picks only ITEM_PAUSED items.
     */
    public static final int ITEM_DOWNLOADED = 1;
    public static final int ITEM_PAUSED = 2;
    public static final int ITEM_IN_PROCESS = 3;
    public static final int ITEM_DELETED = 4;

    /**
     * These strings equal the names of the private fields below, so renaming a field means
     * changing its constant too.
     */
    public static final String DOWNLOAD_ITEM_ID_FIELD = "id";
    public static final String DOWNLOAD_ITEM_FILENAME_FIELD = "fileName";
    public static final String DOWNLOAD_ITEM_FILEPATH_FIELD = "filePath";
    public static final String DOWNLOAD_ITEM_GUID_FIELD = "downloadGuid";
    public static final String DOWNLOAD_ITEM_CLEAN_URL_FIELD = "cleanUrl";
    public static final String DOWNLOAD_ITEM_TYPE_FIELD = "itemType";
    public static final String DOWNLOAD_ITEM_STATUS_FIELD = "itemState";


    /**
     * Primary key; equals and hashCode compare only this value, so two objects with the same id
     * count as the same item.
     */
    @PrimaryKey
    private long id;
    private String fileTitle;
    private String fileUrl;
    private String cleanUrl;
    private String fileName;
    private String filePath;
    private long fileSize;
    /**
     * Bytes received so far, compared with fileSize in getDownloadProgress.
     */
    private long downloadedSize;
    private long remainingLoadingTimeMillis;
    /**
     * Key the resumption service passes to resumeDownload; items whose key is empty are skipped
     * there.
     */
    private String downloadGuid;
    private int itemType;
    private int itemState;
    /**
     * UI selection state for SelectableItem; it has no realmGet$ or realmSet$ accessor.
     */
    private boolean selected;

    public DownloadItem() {
        // A managed Realm proxy sets up its object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets only the two URLs; id stays 0 and the other fields keep their defaults until set.
     */
    public DownloadItem(String fileUrl, String cleanUrl) {
        // Each constructor injects the proxy context first, before any of its realmSet$ calls run.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$fileUrl(fileUrl);
        realmSet$cleanUrl(cleanUrl);
    }

    /**
     * Fills the progress fields; itemType and itemState stay 0, a value none of the constants
     * uses, until setItemType and setItemState are called.
     */
    public DownloadItem(String downloadGuid, String fileName, String filePath, long fileSize, long downloadedSize, long remainingLoadingTimeMillis) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$downloadGuid(downloadGuid);
        realmSet$fileName(fileName);
        realmSet$filePath(filePath);
        realmSet$fileSize(fileSize);
        realmSet$downloadedSize(downloadedSize);
        realmSet$remainingLoadingTimeMillis(remainingLoadingTimeMillis);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            DownloadItem that = (DownloadItem) o;
            return this.realmGet$id() == that.realmGet$id();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Shift binds tighter than XOR, so this folds the high 32 bits of the id into the low 32
        // bits and equal ids always hash alike; id 5 gives 5, and id 2^32 gives 2^32 + 1, which
        // the int cast truncates to 1.
        return (int) (this.realmGet$id() ^ this.realmGet$id() >>> 32);
    }

    public String getCleanUrl() {
        return realmGet$cleanUrl();
    }

    public String getDownloadGuid() {
        return realmGet$downloadGuid();
    }

    /**
     * Returns a whole percent from 0 to 100: 500 of 2000 bytes gives 25, 999 of 1000 gives 99
     * because the cast truncates, and 2500 of 2000 clamps to 100.
     */
    public int getDownloadProgress() {
        long totalBytes = this.getFileSize();
        // Without this guard the double division would give infinity or NaN, so any downloaded
        // bytes on a zero size would show as 100 percent.
        if (totalBytes == 0) {
            return 0;
        }
        // The 1.0 makes the arithmetic double, and min and max keep a negative or oversized ratio
        // inside 0 to 100.
        return Math.min(100, Math.max(0, (int) ((100 * 1.0 * this.getDownloadedSize())/totalBytes)));
    }

    public long getDownloadedSize() {
        return realmGet$downloadedSize();
    }

    public String getFileName() {
        return realmGet$fileName();
    }

    public String getFilePath() {
        return realmGet$filePath();
    }

    public long getFileSize() {
        return realmGet$fileSize();
    }

    public String getFileTitle() {
        return realmGet$fileTitle();
    }

    public String getFileUrl() {
        return realmGet$fileUrl();
    }

    public long getId() {
        return realmGet$id();
    }

    public int getItemState() {
        return realmGet$itemState();
    }

    public int getItemType() {
        return realmGet$itemType();
    }

    public long getRemainingLoadingTimeMillis() {
        return realmGet$remainingLoadingTimeMillis();
    }

    @Override
    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Plain field accessors behind the public getters and setters; a RealmObjectProxy subclass may
     * override them.
     */
    @Override
    public String realmGet$cleanUrl() {
        return this.cleanUrl;
    }

    @Override
    public String realmGet$downloadGuid() {
        return this.downloadGuid;
    }

    @Override
    public long realmGet$downloadedSize() {
        return this.downloadedSize;
    }

    @Override
    public String realmGet$fileName() {
        return this.fileName;
    }

    @Override
    public String realmGet$filePath() {
        return this.filePath;
    }

    @Override
    public long realmGet$fileSize() {
        return this.fileSize;
    }

    @Override
    public String realmGet$fileTitle() {
        return this.fileTitle;
    }

    @Override
    public String realmGet$fileUrl() {
        return this.fileUrl;
    }

    @Override
    public long realmGet$id() {
        return this.id;
    }

    @Override
    public int realmGet$itemState() {
        return this.itemState;
    }

    @Override
    public int realmGet$itemType() {
        return this.itemType;
    }

    @Override
    public long realmGet$remainingLoadingTimeMillis() {
        return this.remainingLoadingTimeMillis;
    }



    @Override
    public void realmSet$cleanUrl(String cleanUrl) {
        this.cleanUrl = cleanUrl;
    }

    @Override
    public void realmSet$downloadGuid(String downloadGuid) {
        this.downloadGuid = downloadGuid;
    }

    @Override
    public void realmSet$downloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    @Override
    public void realmSet$fileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void realmSet$filePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void realmSet$fileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void realmSet$fileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    @Override
    public void realmSet$fileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$itemState(int itemState) {
        this.itemState = itemState;
    }

    @Override
    public void realmSet$itemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public void realmSet$remainingLoadingTimeMillis(long remainingLoadingTimeMillis) {
        this.remainingLoadingTimeMillis = remainingLoadingTimeMillis;
    }

    /**
     * Public setters exist only for these fields; the rest are set by the constructors or by
     * calling realmSet$ directly.
     */
    public void setFileName(String fileName) {
        this.realmSet$fileName(fileName);
    }

    public void setFileSize(long fileSize) {
        this.realmSet$fileSize(fileSize);
    }

    public void setFileTitle(String fileTitle) {
        this.realmSet$fileTitle(fileTitle);
    }

    public void setId(long id) {
        this.realmSet$id(id);
    }

    public void setItemState(int itemState) {
        this.realmSet$itemState(itemState);
    }

    public void setItemType(int itemType) {
        this.realmSet$itemType(itemType);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
