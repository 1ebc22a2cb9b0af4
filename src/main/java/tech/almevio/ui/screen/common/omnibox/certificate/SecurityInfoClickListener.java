/*
 * Callback invoked when the omnibox security icon is tapped.
 */
package tech.almevio.ui.screen.common.omnibox.certificate;

public interface SecurityInfoClickListener {

	void onSecurityInfoClick();
}
