/*
 * Maps a file path to one of the FileTypesProvider codes by its extension. The constructor fills
 * one HashMap from extension to code through six populate steps that run in a fixed order, and
 * getFileType then does a single lookup. It returns UNKNOWN_TYPE when the path has no extension or
 * no key matches. Several extensions are put into more than one category, and since HashMap.put
 * replaces the old value, the step that runs last decides the category. The map is written only
 * while the object is being constructed and is only read after that.
 */
package tech.almevio.ui.screen.main.tabs.downloads.adapter;

import java.util.HashMap;
import java.util.Map;

import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.FileUtils;

public class MapFileTypesProvider implements FileTypesProvider {
    /**
     * Keys are stored with a leading dot and in lower case, and HashMap lookups are exact and
     * case-sensitive. A match therefore needs FileUtils.getFileExtensionFromPath to return the
     * extension in that same form: ".PDF" or "pdf" would find nothing.
     */
    private final Map<String, Integer> extensionTypes;

    public MapFileTypesProvider() {
        extensionTypes = new HashMap<>();
        // The map must be filled here, because getFileType reads it with no checks, and an empty
        // map would turn every path into UNKNOWN_TYPE.
        populateTypes();
    }

    /**
     * The call order sets which category wins, because a later step overwrites a key an earlier
     * one set. For example, ".xar" is put as ARCHIVE_TYPE, then as TABLE_TYPE by
     * populateDocuments, then as IMAGE_TYPE by populateImages, so getFileType returns IMAGE_TYPE
     * (6) for it. Reordering these calls changes the answer for every extension that appears in
     * more than one step.
     */
    private void populateTypes() {
        populateArchives();
        populateVideos();
        populateAudio();
        populateDocuments();
        populateImages();
        populateTorrentAndApk();
    }

    /**
     * Not every key here stays ARCHIVE_TYPE, because later steps put some of them again: ".gz"
     * ends as IMAGE_TYPE, ".one" as DOCUMENT_TYPE, ".sib" and ".spl" as AUDIO_TYPE, and ".xar" as
     * IMAGE_TYPE. Executable and package extensions such as ".exe", ".jar" and ".rpm" are counted
     * as archives.
     */
    private void populateArchives() {
        extensionTypes.put(".7z", ARCHIVE_TYPE);
        extensionTypes.put(".ace", ARCHIVE_TYPE);
        extensionTypes.put(".arj", ARCHIVE_TYPE);
        extensionTypes.put(".cab", ARCHIVE_TYPE);
        extensionTypes.put(".cbr", ARCHIVE_TYPE);
        extensionTypes.put(".exe", ARCHIVE_TYPE);
        extensionTypes.put(".gz", ARCHIVE_TYPE);
        extensionTypes.put(".gzip", ARCHIVE_TYPE);
        extensionTypes.put(".jar", ARCHIVE_TYPE);
        extensionTypes.put(".one", ARCHIVE_TYPE);
        extensionTypes.put(".pak", ARCHIVE_TYPE);
        extensionTypes.put(".pkg", ARCHIVE_TYPE);
        extensionTypes.put(".rar", ARCHIVE_TYPE);
        extensionTypes.put(".rpm", ARCHIVE_TYPE);
        extensionTypes.put(".sib", ARCHIVE_TYPE);
        extensionTypes.put(".sis", ARCHIVE_TYPE);
        extensionTypes.put(".sisx", ARCHIVE_TYPE);
        extensionTypes.put(".sit", ARCHIVE_TYPE);
        extensionTypes.put(".sitx", ARCHIVE_TYPE);
        extensionTypes.put(".spl", ARCHIVE_TYPE);
        extensionTypes.put(".tar", ARCHIVE_TYPE);
        extensionTypes.put(".tar-gz", ARCHIVE_TYPE);
        extensionTypes.put(".tgz", ARCHIVE_TYPE);
        extensionTypes.put(".xar", ARCHIVE_TYPE);
        extensionTypes.put(".zip", ARCHIVE_TYPE);
        extensionTypes.put(".zipx", ARCHIVE_TYPE);
    }

    /**
     * Runs after the archives, so ".spl" moves from ARCHIVE_TYPE to VIDEO_TYPE here, only to be
     * replaced again by populateAudio. ".mod", ".srt" and ".wm" likewise end as AUDIO_TYPE, so
     * VIDEO_TYPE finally covers the remaining keys, such as ".mp4", ".mkv" and ".webm".
     */
    private void populateVideos() {
        extensionTypes.put(".3g2", VIDEO_TYPE);
        extensionTypes.put(".3gp", VIDEO_TYPE);
        extensionTypes.put(".3gp2", VIDEO_TYPE);
        // ".3gp" is put a second time with the same value, which leaves the map unchanged.
        extensionTypes.put(".3gp", VIDEO_TYPE);
        extensionTypes.put(".asf", VIDEO_TYPE);
        extensionTypes.put(".asx", VIDEO_TYPE);
        extensionTypes.put(".avi", VIDEO_TYPE);
        extensionTypes.put(".drv", VIDEO_TYPE);
        extensionTypes.put(".f4v", VIDEO_TYPE);
        extensionTypes.put(".flv", VIDEO_TYPE);
        extensionTypes.put(".gtp", VIDEO_TYPE);
        extensionTypes.put(".h264", VIDEO_TYPE);
        extensionTypes.put(".m4v", VIDEO_TYPE);
        extensionTypes.put(".mkv", VIDEO_TYPE);
        extensionTypes.put(".mod", VIDEO_TYPE);
        extensionTypes.put(".moov", VIDEO_TYPE);
        extensionTypes.put(".mov", VIDEO_TYPE);
        extensionTypes.put(".mp4", VIDEO_TYPE);
        extensionTypes.put(".mpeg", VIDEO_TYPE);
        extensionTypes.put(".mpg", VIDEO_TYPE);
        extensionTypes.put(".rm", VIDEO_TYPE);
        extensionTypes.put(".rmvb", VIDEO_TYPE);
        extensionTypes.put(".spl", VIDEO_TYPE);
        extensionTypes.put(".srt", VIDEO_TYPE);
        extensionTypes.put(".stl", VIDEO_TYPE);
        extensionTypes.put(".swf", VIDEO_TYPE);
        extensionTypes.put(".vcd", VIDEO_TYPE);
        extensionTypes.put(".vid", VIDEO_TYPE);
        extensionTypes.put(".vob", VIDEO_TYPE);
        extensionTypes.put(".webm", VIDEO_TYPE);
        extensionTypes.put(".wm", VIDEO_TYPE);
        extensionTypes.put(".wmv", VIDEO_TYPE);
        extensionTypes.put(".yuv", VIDEO_TYPE);
    }

    /**
     * Runs after the videos and archives, so ".mod", ".spl", ".srt", ".wm" and ".sib" end as
     * AUDIO_TYPE. Four of its own keys are taken over later: ".gpx", ".sdf" and ".wpd" become
     * DOCUMENT_TYPE, and ".ps" becomes IMAGE_TYPE.
     */
    private void populateAudio() {
        extensionTypes.put(".aac", AUDIO_TYPE);
        extensionTypes.put(".aif", AUDIO_TYPE);
        extensionTypes.put(".aiff", AUDIO_TYPE);
        extensionTypes.put(".aob", AUDIO_TYPE);
        extensionTypes.put(".ape", AUDIO_TYPE);
        extensionTypes.put(".aud", AUDIO_TYPE);
        extensionTypes.put(".bwg", AUDIO_TYPE);
        extensionTypes.put(".cdr", AUDIO_TYPE);
        extensionTypes.put(".flac", AUDIO_TYPE);
        extensionTypes.put(".gpx", AUDIO_TYPE);
        extensionTypes.put(".ics", AUDIO_TYPE);
        extensionTypes.put(".iff", AUDIO_TYPE);
        extensionTypes.put(".m3u", AUDIO_TYPE);
        extensionTypes.put(".m3u8", AUDIO_TYPE);
        extensionTypes.put(".m4a", AUDIO_TYPE);
        extensionTypes.put(".m4b", AUDIO_TYPE);
        extensionTypes.put(".m4p", AUDIO_TYPE);
        extensionTypes.put(".m4r", AUDIO_TYPE);
        extensionTypes.put(".mid", AUDIO_TYPE);
        extensionTypes.put(".midi", AUDIO_TYPE);
        extensionTypes.put(".mod", AUDIO_TYPE);
        extensionTypes.put(".mp3", AUDIO_TYPE);
        extensionTypes.put(".mpa", AUDIO_TYPE);
        extensionTypes.put(".mpp", AUDIO_TYPE);
        extensionTypes.put(".msc", AUDIO_TYPE);
        extensionTypes.put(".msv", AUDIO_TYPE);
        extensionTypes.put(".nkc", AUDIO_TYPE);
        extensionTypes.put(".ogg", AUDIO_TYPE);
        extensionTypes.put(".ps", AUDIO_TYPE);
        extensionTypes.put(".ra", AUDIO_TYPE);
        extensionTypes.put(".ram", AUDIO_TYPE);
        extensionTypes.put(".sdf", AUDIO_TYPE);
        extensionTypes.put(".sib", AUDIO_TYPE);
        extensionTypes.put(".sln", AUDIO_TYPE);
        extensionTypes.put(".spl", AUDIO_TYPE);
        extensionTypes.put(".srt", AUDIO_TYPE);
        extensionTypes.put(".vb", AUDIO_TYPE);
        extensionTypes.put(".wav", AUDIO_TYPE);
        extensionTypes.put(".wave", AUDIO_TYPE);
        extensionTypes.put(".wm", AUDIO_TYPE);
        extensionTypes.put(".wma", AUDIO_TYPE);
        extensionTypes.put(".wpd", AUDIO_TYPE);
        extensionTypes.put(".xsb", AUDIO_TYPE);
        extensionTypes.put(".xwb", AUDIO_TYPE);
    }

    /**
     * Fills two categories: the document extensions and, from ".csv" on, the spreadsheet
     * extensions as TABLE_TYPE. Its ".gpx", ".sdf" and ".wpd" entries replace the audio values set
     * before. ".cdd", ".kdc", ".pl", ".pot", ".ps" and ".xar" are put again by populateImages and
     * end as IMAGE_TYPE, while ".one" keeps DOCUMENT_TYPE over its archive entry.
     */
    private void populateDocuments() {
        extensionTypes.put(".asp", DOCUMENT_TYPE);
        extensionTypes.put(".cdd", DOCUMENT_TYPE);
        extensionTypes.put(".cpp", DOCUMENT_TYPE);
        extensionTypes.put(".doc", DOCUMENT_TYPE);
        extensionTypes.put(".docm", DOCUMENT_TYPE);
        extensionTypes.put(".docx", DOCUMENT_TYPE);
        extensionTypes.put(".dot", DOCUMENT_TYPE);
        extensionTypes.put(".dotm", DOCUMENT_TYPE);
        extensionTypes.put(".dotx", DOCUMENT_TYPE);
        extensionTypes.put(".epub", DOCUMENT_TYPE);
        extensionTypes.put(".fb2", DOCUMENT_TYPE);
        extensionTypes.put(".gpx", DOCUMENT_TYPE);
        extensionTypes.put(".ibooks", DOCUMENT_TYPE);
        extensionTypes.put(".json", DOCUMENT_TYPE);
        extensionTypes.put(".kdc", DOCUMENT_TYPE);
        extensionTypes.put(".key", DOCUMENT_TYPE);
        extensionTypes.put(".kml", DOCUMENT_TYPE);
        extensionTypes.put(".mdb", DOCUMENT_TYPE);
        extensionTypes.put(".mdf", DOCUMENT_TYPE);
        extensionTypes.put(".mobi", DOCUMENT_TYPE);
        extensionTypes.put(".mso", DOCUMENT_TYPE);
        extensionTypes.put(".odt", DOCUMENT_TYPE);
        extensionTypes.put(".one", DOCUMENT_TYPE);
        extensionTypes.put(".oxps", DOCUMENT_TYPE);
        extensionTypes.put(".pages", DOCUMENT_TYPE);
        extensionTypes.put(".pdf", DOCUMENT_TYPE);
        extensionTypes.put(".pl", DOCUMENT_TYPE);
        extensionTypes.put(".pot", DOCUMENT_TYPE);
        extensionTypes.put(".potm", DOCUMENT_TYPE);
        extensionTypes.put(".potx", DOCUMENT_TYPE);
        extensionTypes.put(".pps", DOCUMENT_TYPE);
        extensionTypes.put(".ppsm", DOCUMENT_TYPE);
        extensionTypes.put(".ppsx", DOCUMENT_TYPE);
        extensionTypes.put(".ppt", DOCUMENT_TYPE);
        extensionTypes.put(".pptm", DOCUMENT_TYPE);
        extensionTypes.put(".pptx", DOCUMENT_TYPE);
        extensionTypes.put(".ps", DOCUMENT_TYPE);
        extensionTypes.put(".pub", DOCUMENT_TYPE);
        extensionTypes.put(".rtf", DOCUMENT_TYPE);
        extensionTypes.put(".sdf", DOCUMENT_TYPE);
        extensionTypes.put(".sgml", DOCUMENT_TYPE);
        extensionTypes.put(".sldm", DOCUMENT_TYPE);
        extensionTypes.put(".snb", DOCUMENT_TYPE);
        extensionTypes.put(".wpd", DOCUMENT_TYPE);
        extensionTypes.put(".wps", DOCUMENT_TYPE);
        extensionTypes.put(".xps", DOCUMENT_TYPE);
        // TABLE_TYPE entries are written in this step instead of a separate one, so they take this
        // step's place in the precedence order.
        extensionTypes.put(".csv", TABLE_TYPE);
        extensionTypes.put(".ods", TABLE_TYPE);
        extensionTypes.put(".xar", TABLE_TYPE);
        extensionTypes.put(".xlr", TABLE_TYPE);
        extensionTypes.put(".xls", TABLE_TYPE);
        extensionTypes.put(".xlsb", TABLE_TYPE);
        extensionTypes.put(".xlsm", TABLE_TYPE);
        extensionTypes.put(".xlsx", TABLE_TYPE);
        extensionTypes.put(".xlt", TABLE_TYPE);
        extensionTypes.put(".xltm", TABLE_TYPE);
        extensionTypes.put(".xltx", TABLE_TYPE);
    }

    /**
     * Runs after every step except torrent and APK, so every key it shares with an earlier step
     * ends as IMAGE_TYPE. That covers ".gz" from the archives, ".ps" from audio and documents,
     * ".cdd", ".kdc", ".pl" and ".pot" from the documents, and ".xar" from the archives and
     * tables.
     */
    private void populateImages() {
        extensionTypes.put(".ai", IMAGE_TYPE);
        extensionTypes.put(".cdd", IMAGE_TYPE);
        extensionTypes.put(".dem", IMAGE_TYPE);
        extensionTypes.put(".eps", IMAGE_TYPE);
        extensionTypes.put(".max", IMAGE_TYPE);
        extensionTypes.put(".pl", IMAGE_TYPE);
        extensionTypes.put(".ps", IMAGE_TYPE);
        extensionTypes.put(".svg", IMAGE_TYPE);
        extensionTypes.put(".vsd", IMAGE_TYPE);
        extensionTypes.put(".xar", IMAGE_TYPE);
        extensionTypes.put(".apt", IMAGE_TYPE);
        extensionTypes.put(".bmp", IMAGE_TYPE);
        extensionTypes.put(".dds", IMAGE_TYPE);
        extensionTypes.put(".dng", IMAGE_TYPE);
        extensionTypes.put(".gbr", IMAGE_TYPE);
        extensionTypes.put(".gif", IMAGE_TYPE);
        extensionTypes.put(".gz", IMAGE_TYPE);
        extensionTypes.put(".hta", IMAGE_TYPE);
        extensionTypes.put(".jpeg", IMAGE_TYPE);
        extensionTypes.put(".jpg", IMAGE_TYPE);
        extensionTypes.put(".kdc", IMAGE_TYPE);
        extensionTypes.put(".mng", IMAGE_TYPE);
        extensionTypes.put(".msp", IMAGE_TYPE);
        extensionTypes.put(".png", IMAGE_TYPE);
        extensionTypes.put(".pot", IMAGE_TYPE);
        extensionTypes.put(".psd", IMAGE_TYPE);
        extensionTypes.put(".pspimage", IMAGE_TYPE);
        extensionTypes.put(".scr", IMAGE_TYPE);
        extensionTypes.put(".tga", IMAGE_TYPE);
        extensionTypes.put(".thm", IMAGE_TYPE);
        extensionTypes.put(".tif", IMAGE_TYPE);
        extensionTypes.put(".tiff", IMAGE_TYPE);
        extensionTypes.put(".vst", IMAGE_TYPE);
        extensionTypes.put(".xcf", IMAGE_TYPE);
        extensionTypes.put(".yub", IMAGE_TYPE);
    }

    /**
     * Neither of these two keys is put by any other step, so where this step sits in populateTypes
     * does not change their result.
     */
    private void populateTorrentAndApk() {
        extensionTypes.put(".torrent", TORRENT_TYPE);
        extensionTypes.put(".apk", APK_TYPE);
    }

    /**
     * For an extension returned as ".mkv", the lookup yields 2 and the method returns VIDEO_TYPE.
     * For ".spl" it returns AUDIO_TYPE (3), the last value stored for that key. For an extension
     * that is not in the map, or one that TextUtils.isEmpty reports as empty, it returns
     * UNKNOWN_TYPE (8).
     */
    @FileTypes
    @Override
    public int getFileType(final String filePath) {
        final String fileExtension = FileUtils.getFileExtensionFromPath(filePath);
        if (TextUtils.isEmpty(fileExtension)) {
            return UNKNOWN_TYPE;
        }
        // get returns null for a missing key, and testing for null before returning avoids the
        // NullPointerException that unboxing null into the int result would throw.
        final Integer fileType = extensionTypes.get(fileExtension);
        if (fileType == null) {
            return UNKNOWN_TYPE;
        }
        return fileType;
    }
}
