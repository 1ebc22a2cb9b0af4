/*
 * Browser-screen address bar on BaseOmnibox: it shows the URL, load progress, a security icon and
 * the stop/reload multi-button. bindToKeyboard animates it into an editing layout, where the
 * security icon slides off to the left, the root margins change and the view lifts.
 * restoreAfterKeyboardHidden reverses those animations. Progress values drive both the progress
 * bar and the multi-button, and 100 counts as finished. The inherited tipsEnabled flag acts as
 * incognito mode, picking text colours, icons and backgrounds. setPageLoadableView routes
 * multi-button clicks to that view's cancel or reload.
 */
package tech.almevio.ui.screen.common.omnibox.web;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import tech.almevio.R;
import tech.almevio.domain.browser.WebPageSecurityStatus;
import tech.almevio.ui.screen.common.keyboard.KeyboardResizable;
import tech.almevio.ui.screen.common.omnibox.base.BaseOmnibox;
import tech.almevio.ui.screen.common.omnibox.base.PageLoadableView;
import tech.almevio.ui.screen.common.omnibox.certificate.SecurityInfoClickListener;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.animation.Animations;
import tech.almevio.ui.util.keyboard.KeyboardUtil;

public class WebOmniboxView extends BaseOmnibox {

	private View webOmniboxRoot;
	private View inputLayout;

	private EditText editText;

	private ProgressBar progressBar;
	private WebOmniboxCancelButton multiButton;
	private ImageView securityIcon;
	private ImageButton clearInputButton;

	private SecurityInfoClickListener securityInfoClickListener;

	/*=========================
					    INIT
	 =========================*/

	public WebOmniboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Asks the host context, when it implements KeyboardResizable, to stop resizing the window for
	 * the keyboard; otherwise it does nothing.
	 */
	private void setWindowAdjustNothing() {
		Context context = getContext();
		if (context instanceof KeyboardResizable) {
			((KeyboardResizable) context).makeAdjustNothing();
		}
	}

	@Override
	protected void inflateViews() {
		inflate(getContext(), R.layout.browse_omnibox_layout, this);

		webOmniboxRoot = ViewUtil.findViewById(this, R.id.web_omnibox_root);
		inputLayout = ViewUtil.findViewById(this, R.id.browser_omnibox_input_layout);
		securityIcon = ViewUtil.findViewById(this, R.id.browser_omnibox_security_icon);
		editText = ViewUtil.findViewById(this, R.id.browser_omnibox_edit_text);
		progressBar = ViewUtil.findViewById(this, R.id.browser_omnibox_progress_bar);
		multiButton = ViewUtil.findViewById(this, R.id.browser_omnibox_multi_button);
		clearInputButton = ViewUtil.findViewById(this, R.id.browser_omnibox_clear_input_button);

		// Consume clicks on the root layout
		setOnClickListener(view -> {

		});
		// Switches the adjust mode on finger-down, before the keyboard opens. It returns false so
		// the EditText still handles the touch (focus, cursor).
		getMainEditText().setOnTouchListener((v, event) -> {

			int eventAction = event.getAction();

			if (eventAction == MotionEvent.ACTION_DOWN) {
				setWindowAdjustNothing();
			}

			return false;
		});
	}

	/**
	 * Runs the base setup first, then wires the security icon and starts with the progress bar
	 * hidden and at zero.
	 */
	@Override
	protected void initViews() {
		super.initViews();

		securityIcon.setOnClickListener(view -> {
			if (securityInfoClickListener != null) {
				securityInfoClickListener.onSecurityInfoClick();
			}
		});

		progressBar.setProgress(0);
		progressBar.setVisibility(GONE);
	}

	@Override
	protected ImageButton getClearInputButton() {
		return clearInputButton;
	}

	@Override
	protected EditText getMainEditText() {
		return editText;
	}

	@Override
	protected void onInputCleared() {
		clearInputButton.setVisibility(GONE);
	}

	/**
	 * Typing hides the multi-button. onInputCleared does not bring it back; only
	 * restoreAfterKeyboardHidden does.
	 */
	@Override
	protected void onInputStarted() {
		clearInputButton.setVisibility(VISIBLE);
		multiButton.setVisibility(GONE);
	}

	/*=========================
	                  API
	=========================*/

	/**
	 * Switches the omnibox to its keyboard-shown layout
	 */
	public void bindToKeyboard() {
		// With text present, the clear button shows; either way, the multi-button is hidden.
		if (!TextUtils.isEmpty(editText.getText())) {
			onInputStarted();
		} else {
			multiButton.setVisibility(GONE);
		}

		animateSecurityIcon(false);
		animateKeyboardTransition(false);
	}

	/*=========================
		                   UI
	 =========================*/

	private void animateSecurityIcon(boolean show) {
		// The hidden margin is minus (padding + icon size), which places the icon fully past the
		// left edge. For example, padding 8 and size 16 give -24, so hiding animates from 8 to
		// -24.
		final int defaultPadding = getResources().getDimensionPixelSize(R.dimen.browser_omnibox_security_icon_left_padding);
		final int secondPadding = -(defaultPadding + getResources().getDimensionPixelSize(R.dimen.browser_omnibox_security_icon_size));

		int from = show ? secondPadding : defaultPadding;
		int to = show ? defaultPadding : secondPadding;

		ValueAnimator animator = ObjectAnimator.ofInt(from, to)
				.setDuration(getResources()
						.getInteger(R.integer.short_animation_duration));

		animator.addUpdateListener(animation -> setSecurityIconMargin((Integer) animation.getAnimatedValue()));

		animator.start();
	}

	private void updateInputBackgroundColor() {
		int backgroundColor = tipsEnabled ? R.color.incognito_light_color : R.color.white_two;
		inputLayout.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
	}

	/**
	 * Root margins and vertical lift run together over the same duration.
	 */
	private void animateKeyboardTransition(boolean hide) {

		int duration = getResources().getInteger(R.integer.short_animation_duration);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(createRootMarginAnimator(hide), createTranslationAnimator(hide));
		animatorSet.setDuration(duration);
		animatorSet.start();
	}

	/**
	 * hide means the keyboard is going away, so the margin animates from the up margin to the down
	 * margin.
	 */
	private Animator createRootMarginAnimator(boolean hide) {

		int start;
		int end;

		if (hide) {
			start = getResources().getDimensionPixelSize(R.dimen.browser_omnibox_keyboard_up_margin);
			end = getResources().getDimensionPixelSize(R.dimen.browser_omnibox_keyboard_down_margin);
		} else {
			start = getResources().getDimensionPixelSize(R.dimen.browser_omnibox_keyboard_down_margin);
			end = getResources().getDimensionPixelSize(R.dimen.browser_omnibox_keyboard_up_margin);
		}

		ValueAnimator animator = ObjectAnimator.ofInt(start, end);
		animator.addUpdateListener(animation -> setWebOmniboxRootMargins((Integer) animation.getAnimatedValue()));

		// The shadow background replaces the plain colour only after the hide animation ends;
		// showing adds no end action.
		Animations.doOnEnd(animator, () -> {
			if (hide) {
				showInputShadowBackground();
			}
		});

		return animator;
	}

	private void showInputShadowBackground() {
		inputLayout.setBackgroundResource(tipsEnabled ? R.drawable.browser_omnibox_shadow_incognito_background : R.drawable.browser_omnibox_shadow_background);
	}

	private Animator createTranslationAnimator(boolean hide) {
		int bottomMargin = getResources().getDimensionPixelSize(R.dimen.browser_omnibox_keyboard_up_bottom_additional_margin);
		// With a single value, the animation starts from the current translationY: showing lifts
		// by the extra margin and hiding returns to 0.
		return ObjectAnimator.ofFloat(this, "translationY", hide ? 0 : -bottomMargin);
	}

	public boolean isInFocus() {
		return editText.isFocused();
	}

	/**
	 * resetProgressBar also calls onPageLoaded; the button's guard makes the second call a no-op.
	 */
	public void onLoadFinished() {
		resetProgressBar();
		multiButton.onPageLoaded();
	}

	/**
	 * Skips the rewrite when the text already matches, leaving the selection untouched. Otherwise
	 * it sets the text through setTextSilently and moves the cursor to 0 so the URL's start is
	 * shown.
	 */
	public void onPageUrlChanged(String url) {
		if (editText.getText() != null) {
			if (!url.equals(editText.getText().toString())) {
				setTextSilently(url);
				editText.setSelection(0);
			}
		} else {
			setTextSilently(url);
			editText.setSelection(0);
		}
	}

	/**
	 * Any value other than 100 shows the bar and switches the button to stop; for example, 45
	 * shows the bar at 45 with the close icon.
	 */
	public void onProgressChanged(int newProgress) {
		if (newProgress == 100) {
			onLoadFinished();
		} else {
			if (progressBar.getVisibility() != VISIBLE) {
				progressBar.setVisibility(VISIBLE);
			}
			progressBar.setProgress(newProgress);
			multiButton.onPageLoading();
		}
	}

	private void resetProgressBar() {
		progressBar.setVisibility(GONE);
		progressBar.setProgress(0);
		multiButton.onPageLoaded();
	}

	public void onSecurityStatusChanged(WebPageSecurityStatus webPageSecurityStatus) {

		// Reset first because only the unknown branch dims the icon; without this, the dim would
		// persist into later statuses.
		securityIcon.setAlpha(1f);

		if (webPageSecurityStatus == WebPageSecurityStatus.SECURE) {
			securityIcon.setImageResource(tipsEnabled ? R.drawable.ic_lock_white_16dp : R.drawable.ic_lock_color_16dp);
		} else if (webPageSecurityStatus == WebPageSecurityStatus.INSECURE) {
			securityIcon.setImageResource(!tipsEnabled ? R.drawable.ic_unlock_color_16dp : R.drawable.ic_unlock_white_16dp);
		} else if (webPageSecurityStatus == WebPageSecurityStatus.WARNING) {
			securityIcon.setImageResource(tipsEnabled ? R.drawable.ic_danger_white_16dp : R.drawable.ic_danger_color_16dp);
		} else if (webPageSecurityStatus == WebPageSecurityStatus.INSTANT_WEB) {
			securityIcon.setImageResource(tipsEnabled ? R.drawable.ic_lighting_white_16dp : R.drawable.ic_lighting_black_16dp);
		} else {
			securityIcon.setImageResource(!tipsEnabled ? R.drawable.ic_unlock_black_16dp : R.drawable.ic_unlock_white_16dp);
			if (!tipsEnabled) {
				securityIcon.setAlpha(0.6f);
			}
		}
	}

	/**
	 * Requires the icon's parent to be a LinearLayout, because of the cast.
	 */
	private void setSecurityIconMargin(int margin) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) securityIcon.getLayoutParams();

		layoutParams.leftMargin = margin;

		securityIcon.setLayoutParams(layoutParams);
	}

	/**
	 * Requires a FrameLayout parent, and applies the same value to both sides.
	 */
	private void setWebOmniboxRootMargins(int margin) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webOmniboxRoot.getLayoutParams();

		layoutParams.leftMargin = margin;
		layoutParams.rightMargin = margin;

		webOmniboxRoot.setLayoutParams(layoutParams);
	}

	/**
	 * Snaps to the keyboard-hidden layout with no animation, using the plain background colour
	 * rather than the shadow.
	 */
	public void reset() {
		setSecurityIconMargin(getResources().getDimensionPixelSize(R.dimen.browser_omnibox_security_icon_left_padding));
		setWebOmniboxRootMargins(getResources().getDimensionPixelSize(R.dimen.browser_omnibox_keyboard_down_margin));
		setTranslationY(0);
		updateInputBackgroundColor();
		hideTips();
	}

	/**
	 * Applies the background colour at once; createRootMarginAnimator swaps in the shadow when its
	 * animation ends.
	 */
	public void restoreAfterKeyboardHidden() {
		updateInputBackgroundColor();
		animateSecurityIcon(true);
		animateKeyboardTransition(true);
		multiButton.setVisibility(VISIBLE);
		clearInputButton.setVisibility(GONE);
	}

	/**
	 * The guard makes repeat calls no-ops; the multi-button is told too so that its icon set
	 * matches.
	 */
	public void setIncognitoMode() {
		if (tipsEnabled) {
			return;
		}

		tipsEnabled = true;
		multiButton.setIncognito(true);
		editText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
		editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.white_70));
		clearInputButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.close_incognito_icon));
		updateInputBackgroundColor();
	}

	public void setNormalMode() {
		if (!tipsEnabled) {
			return;
		}
		tipsEnabled = false;
		multiButton.setIncognito(false);
		editText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_90));
		editText.setHintTextColor(ContextCompat.getColor(getContext(), R.color.black_60));
		inputLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.incognito_color));
		clearInputButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.close_icon));
		updateInputBackgroundColor();
	}

	public void setOnSecurityInfoClickListener(SecurityInfoClickListener onSecurityInfoClickListener) {
		securityInfoClickListener = onSecurityInfoClickListener;
	}

	/**
	 * A null view detaches the button's listener. Reload also hides tips before reloading.
	 */
	@Override
	public void setPageLoadableView(final PageLoadableView pageLoadableView) {
		super.setPageLoadableView(pageLoadableView);

		if (pageLoadableView == null) {
			multiButton.setLocalOnClickListener(null);
		} else {
			multiButton.setLocalOnClickListener(new WebOmniboxCancelButton.CancelButtonListener() {

				@Override
				public void cancelLoading() {
					pageLoadableView.cancelLoading();
				}

				@Override
				public void reloadPage() {
					hideTips();
					pageLoadableView.reloadPage();
				}
			});
		}
	}

	/**
	 * The adjust mode is set first; the keyboard is requested 100 ms later through the view's
	 * message queue.
	 */
	public void showKeyboard() {
		setWindowAdjustNothing();
		postDelayed(() -> KeyboardUtil.showKeyboard(getMainEditText()), 100L);
	}

}
