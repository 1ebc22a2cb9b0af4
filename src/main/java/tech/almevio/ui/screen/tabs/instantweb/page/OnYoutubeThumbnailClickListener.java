/*
 * Callback reporting the video id of a tapped YouTube thumbnail.
 */
package tech.almevio.ui.screen.tabs.instantweb.page;

public interface OnYoutubeThumbnailClickListener {

    void onYoutubeThumbnailClick(String videoId);

}
