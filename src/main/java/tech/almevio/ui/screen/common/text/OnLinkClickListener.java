package tech.almevio.ui.screen.common.text;

/**
 * Receives the URL of a tapped link.
 */
public interface OnLinkClickListener {
    void onLinkClick(String url);
}
