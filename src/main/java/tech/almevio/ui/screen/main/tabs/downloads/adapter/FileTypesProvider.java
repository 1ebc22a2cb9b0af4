/*
 * Contract for sorting a file path into one of nine int codes from 0 to 8, with UNKNOWN_TYPE for
 * anything unmatched.
 */
package tech.almevio.ui.screen.main.tabs.downloads.adapter;

public interface FileTypesProvider {
    int ARCHIVE_TYPE = 0;
    int TORRENT_TYPE = 1;
    int VIDEO_TYPE = 2;
    int AUDIO_TYPE = 3;
    int DOCUMENT_TYPE = 4;
    int TABLE_TYPE = 5;
    int IMAGE_TYPE = 6;
    int APK_TYPE = 7;
    int UNKNOWN_TYPE = 8;

    @interface FileTypes {
    }

    @FileTypes
    int getFileType(final String filePath);
}
