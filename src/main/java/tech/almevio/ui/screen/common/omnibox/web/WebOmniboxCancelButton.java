/*
 * Image button that acts as stop while a page loads and as reload once it has loaded, choosing one
 * of four icons from the pageLoaded and incognito flags. Clicks go to the listener as
 * cancelLoading or reloadPage according to pageLoaded, and are ignored while no listener is set.
 */
package tech.almevio.ui.screen.common.omnibox.web;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

import tech.almevio.R;

public class WebOmniboxCancelButton extends AppCompatImageButton {

	private final int closeIconResource = R.drawable.close_icon;
	private final int refreshIconResource = R.drawable.refresh;
	private final int closeIncognitoIconResource = R.drawable.close_incognito_icon;
	private final int refreshIncognitoIconResource = R.drawable.refresh_incognito;

	/**
	 * Starts as not loaded and not incognito, matching the close icon set in the constructor.
	 */
	private boolean incognito = false;
	private boolean pageLoaded = false;

	private CancelButtonListener listener;

	public WebOmniboxCancelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageResource(closeIconResource);
		setOnClickListener(view -> {
			if (listener != null) {
				if (pageLoaded) {
					listener.reloadPage();
				} else {
					listener.cancelLoading();
				}
			}
		});
	}

	/**
	 * Acts only on a real transition, so repeated progress callbacks do not reload the drawable.
	 */
	public void onPageLoaded() {
		if (!pageLoaded) {
			setImageResource(incognito ? refreshIncognitoIconResource : refreshIconResource);
			pageLoaded = true;
		}
	}

	public void onPageLoading() {
		if (pageLoaded) {
			setImageResource(incognito ? closeIncognitoIconResource : closeIconResource);
			pageLoaded = false;
		}
	}

	/**
	 * Always re-picks the icon because the flag affects both states; for example, loaded plus
	 * incognito gives refresh_incognito.
	 */
	public void setIncognito(boolean incognito) {
		this.incognito = incognito;
		int iconResource;
		if (pageLoaded) {
			iconResource = incognito ? refreshIncognitoIconResource : refreshIconResource;
		} else {
			iconResource = incognito ? closeIncognitoIconResource : closeIconResource;
		}

		setImageResource(iconResource);
	}

	public void setLocalOnClickListener(CancelButtonListener listener) {
		this.listener = listener;
	}

	interface CancelButtonListener {
		void cancelLoading();

		void reloadPage();
	}
}
