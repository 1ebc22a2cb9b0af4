/*
 * Home-screen search field built on BaseOmnibox: it hands its edit text and clear button to the
 * base through the overridden getters. It keeps exactly one of the speech and clear buttons
 * visible as input starts or is cleared. Incognito and normal mode flip the inherited tipsEnabled
 * flag and reset the root background. Callers can also switch the root between a usual and a
 * shadowed background and adjust padding.
 */
package tech.almevio.ui.screen.common.omnibox.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.base.BaseOmnibox;
import tech.almevio.ui.util.ViewUtil;

public class HomeOmniboxView extends BaseOmnibox {

	/**
	 * Owner of the swappable background drawable.
	 */
	private View rootView;

	private EditText editText;
	private ImageButton speechInputButton;
	private ImageButton clearInputButton;

	/**
	 * Optional; speech-button clicks do nothing while it is null.
	 */
	private SpeechInputClickListener speechInputClickListener;

	/*=========================
	 					INIT
	 =========================*/

	public HomeOmniboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ImageButton getClearInputButton() {
		return clearInputButton;
	}

	@Override
	protected EditText getMainEditText() {
		return editText;
	}

	/**
	 * Assigns every field that the getters and input callbacks use.
	 */
	@Override
	protected void inflateViews() {
		inflate(getContext(), R.layout.home_omnibox_layout, this);
		rootView = ViewUtil.findViewById(this, R.id.home_omnibox_root);
		editText = ViewUtil.findViewById(this, R.id.home_screen_omnibox_text);
		speechInputButton = ViewUtil.findViewById(this, R.id.home_screen_speech_input_button);
		speechInputButton.setOnClickListener(view -> {
			if (speechInputClickListener != null) {
				speechInputClickListener.onClick();
			}
		});
		clearInputButton = ViewUtil.findViewById(this, R.id.home_screen_input_clear_button);
		// Only empties the field; this listener does not change button visibility itself.
		clearInputButton.setOnClickListener(view -> editText.setText(""));
	}

	@Override
	protected void onInputCleared() {
		clearInputButton.setVisibility(GONE);
		speechInputButton.setVisibility(VISIBLE);
	}

	@Override
	protected void onInputStarted() {
		clearInputButton.setVisibility(VISIBLE);
		speechInputButton.setVisibility(GONE);
	}

	/*=========================
	                  API
	 =========================*/

	public void setCustomTextSelectionCallback(ActionMode.Callback actionModeCallback) {
		editText.setCustomSelectionActionModeCallback(actionModeCallback);
	}

	/**
	 * tipsEnabled serves as the incognito flag. The guard makes repeat calls no-ops, and switching
	 * drops any shadow background.
	 */
	public void setIncognitoMode() {
		if (tipsEnabled) {
			return;
		}
		tipsEnabled = true;
		showUsualBackground();
	}

	public void setNormalMode() {
		if (!tipsEnabled) {
			return;
		}
		tipsEnabled = false;
		showUsualBackground();
	}

	/**
	 * The int cast truncates toward zero, so 12.7 becomes 12.
	 */
	public void setPaddingBottom(float paddingBottom) {
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (int) paddingBottom);
	}

	public void setPaddingLeft(int paddingLeft) {
		setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setPaddingRight(int paddingRight) {
		setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
	}

	public void setSpeechInputClickListener(SpeechInputClickListener listener) {
		speechInputClickListener = listener;
	}

	public void showShadowBackground() {
		rootView.setBackgroundResource(R.drawable.home_omnibox_shadow_background);
	}

	public void showUsualBackground() {
		rootView.setBackgroundResource(R.drawable.home_omnibox_background);
	}

	/*=========================
	 					IC
	=========================*/

	public interface SpeechInputClickListener {
		void onClick();
	}
}
