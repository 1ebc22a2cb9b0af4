package tech.almevio.ui.screen.tabs.browser;

/**
 * Notified when the visibility of the omnibox changes.
 */
public interface OmniboxVisibilityListener {

	/**
	 * visible is true when the omnibox is shown and false when it is hidden.
	 */
	void onOmniboxVisibilityChanged(boolean visible);

}
