/*
 * A card-styled in-layout dialog with a title, optional main text and three text buttons (cancel,
 * positive, negative). It is configured from XML attributes at construction or through chained
 * setters that each return the view. show sets the title and fades the card in, and hide fades it
 * out and then sets it GONE; both go through one shared ValueAnimator, which is ended before a new
 * one starts. When the XML flag turns auto-hide on, each show posts a delayed hide on the view's
 * Handler, and hide and window detachment remove that pending callback. An optional ShadowView
 * passed to useShadow animates in step with the card.
 */
package tech.almevio.ui.common.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.screen.common.shadow.ShadowView;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.animation.Animations;

public class MarlinDialogView extends CardView {

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view, and the auto-hide callback runs on that thread.
     */
    private final Handler handler = new Handler();
    private TextView titleView;
    private TextView mainTextView;
    private TextView cancelButton;
    private TextView positiveButton;
    private TextView negativeButton;

    private ShadowView shadowView;
    /**
     * The running fade, if any. The hide animation's end action sets it back to null, so a
     * finished hide leaves nothing to end.
     */
    private ValueAnimator visibilityAnimator;
    /**
     * The pending auto-hide callback, kept so it can be removed before a new one is posted or when
     * the dialog is hidden or detached.
     */
    private Runnable autoHideRunnable;
    /**
     * Read only from XML (styleable index 0), so a view built in code without attributes leaves it
     * false.
     */
    private boolean autoHideEnabled;

    public MarlinDialogView(Context context) {
        super(context);
        init(context, null);
    }

    public MarlinDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MarlinDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Shared by all constructors: it inflates the layout into this card, looks up the child views,
     * then applies the XML attributes. With no attributes, the buttons keep whatever the layout
     * defines.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.marlin_dialog_view, this);

        titleView = ViewUtil.findViewById(this, R.id.dialog_title);
        mainTextView = ViewUtil.findViewById(this, R.id.dialog_main_text);
        cancelButton = ViewUtil.findViewById(this, R.id.dialog_cancel_button);
        positiveButton = ViewUtil.findViewById(this, R.id.dialog_positive_button);
        negativeButton = ViewUtil.findViewById(this, R.id.dialog_negative_button);

        // stop clicks from passing through dialog
        setOnClickListener(v -> {
        });

        if (attrs == null) {
            return;
        }
        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes(
                        attrs,
                        R.styleable.MarlinDialogView,
                        0, 0);

        // Each call reads a pair of styleable indices, the first for the button text and the
        // second for its drawable. The finally block recycles the TypedArray even if a read fails.
        try {
            applyButtonFromArray(cancelButton, a, 2, 1);
            applyButtonFromArray(positiveButton, a, 6, 5);
            applyButtonFromArray(negativeButton, a, 4, 3);
            autoHideEnabled = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    /**
     * Used by the resource-id setters. It forces the button visible, and a drawable id of 0 leaves
     * the current compound drawables unchanged. The drawable goes in the top slot, above the text.
     */
    private void applyButtonResource(TextView button, @StringRes int buttonText, @DrawableRes int buttonRight) {
        button.setText(buttonText);
        button.setVisibility(VISIBLE);
        if (buttonRight != 0) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(button, 0, buttonRight, 0, 0);
        }
    }

    /**
     * Unlike the setters, this keeps a button only when its drawable attribute resolves to a
     * non-zero resource id. In that case the text and top drawable are applied; otherwise the
     * button is set GONE and its text attribute goes unused.
     */
    private void applyButtonFromArray(TextView button, TypedArray a, int buttonText, int buttonRight) {
        String buttonTextString = a.getString(buttonText);
        int buttonRightId = a.getResourceId(buttonRight, 0);
        if (buttonRightId != 0) {
            button.setText(buttonTextString);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(button, 0, buttonRightId, 0, 0);
        } else {
            button.setVisibility(GONE);
        }
    }

    /**
     * Same as applyButtonResource, but takes the text as a String.
     */
    private void applyButtonString(TextView button, String buttonText, @DrawableRes int buttonRight) {
        button.setText(buttonText);
        button.setVisibility(VISIBLE);
        if (buttonRight != 0) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(button, 0, buttonRight, 0, 0);
        }
    }

    /**
     * Ending any previous animator first lets whatever runs at its end happen before this
     * animation begins. For example, a pending switch to GONE from a hide takes effect now, so it
     * cannot hide the card after a new show has made it visible.
     */
    private void animateVisibility(final boolean show) {
        if (visibilityAnimator != null) {
            visibilityAnimator.end();
        }

        int duration;
        // The defaults describe a hide, fading alpha from 1 to 0 over the short duration. A show
        // reverses the range and uses the medium duration.
        float start = 1f;
        float end = 0f;
        if (show) {
            duration = getResources().getInteger(R.integer.medium_animation_duration);
            start = 0f;
            end = 1f;
        } else {
            duration = getResources().getInteger(R.integer.short_animation_duration);
        }
        visibilityAnimator = ValueAnimator.ofFloat(start, end).setDuration(duration);
        visibilityAnimator.addUpdateListener((ani) -> MarlinDialogView.this.setAlpha((float) ani.getAnimatedValue()));
        // A show makes the view VISIBLE before the fade starts so the alpha change can be seen. A
        // hide waits for the fade's end before setting GONE.
        if (show) {
            setVisibility(VISIBLE);
            if (autoHideEnabled) {
                scheduleAutoHide();
            }
        } else {
            Animations.doOnEnd(visibilityAnimator, () -> {
                setVisibility(GONE);
                visibilityAnimator = null;
            });
        }
        visibilityAnimator.start();
        // When a shadow was given, it animates alongside the card in the same direction.
        if (shadowView != null) {
            shadowView.animateAppearance(show);
        }
    }

    /**
     * Any earlier pending callback is removed first, so repeated shows restart the 6-second
     * countdown instead of stacking several hides.
     */
    private void scheduleAutoHide() {
        if (autoHideRunnable != null) {
            handler.removeCallbacks(autoHideRunnable);
        }
        autoHideRunnable = () -> {
            hide();
            autoHideRunnable = null;
        };
        handler.postDelayed(autoHideRunnable, 6_000);
    }

    public MarlinDialogView clearMainText() {
        mainTextView.setText("");
        mainTextView.setVisibility(GONE);
        return this;
    }

    /**
     * Cancels a pending auto-hide, then fades out only if the card is currently VISIBLE, so
     * calling it on a GONE dialog does nothing.
     */
    public void hide() {
        if (autoHideRunnable != null) {
            handler.removeCallbacks(autoHideRunnable);
        }
        if (getVisibility() == VISIBLE) {
            animateVisibility(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback keeps a pending auto-hide from running against a view that is no
        // longer in a window.
        if (autoHideRunnable != null) {
            handler.removeCallbacks(autoHideRunnable);
        }
        super.onDetachedFromWindow();
    }

    public MarlinDialogView setCancelButton(@StringRes int buttonText, @DrawableRes int buttonRight) {
        applyButtonResource(cancelButton, buttonText, buttonRight);
        return this;
    }

    public MarlinDialogView setCancelButton(String buttonText, @DrawableRes int buttonRight) {
        applyButtonString(cancelButton, buttonText, buttonRight);
        return this;
    }

    public MarlinDialogView setNegativeButton(@StringRes int buttonText, @DrawableRes int buttonRight) {
        applyButtonResource(negativeButton, buttonText, buttonRight);
        return this;
    }

    public MarlinDialogView setNegativeButton(String buttonText, @DrawableRes int buttonRight) {
        applyButtonString(negativeButton, buttonText, buttonRight);
        return this;
    }

    public MarlinDialogView setOnCancelButtonClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        return this;
    }

    public MarlinDialogView setOnNegativeButtonClickListener(OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        return this;
    }

    public MarlinDialogView setOnPositiveButtonClickListener(OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public MarlinDialogView setPositiveButton(@StringRes int buttonText, @DrawableRes int buttonRight) {
        applyButtonResource(positiveButton, buttonText, buttonRight);
        return this;
    }

    public MarlinDialogView setPositiveButton(String buttonText, @DrawableRes int buttonRight) {
        applyButtonString(positiveButton, buttonText, buttonRight);
        return this;
    }

    /**
     * Sets the title, fades the card in and, when auto-hide is on, starts the 6-second countdown.
     */
    public void show(@StringRes int titleText) {
        titleView.setText(titleText);
        animateVisibility(true);
    }

    public void show(String titleText) {
        titleView.setText(titleText);
        animateVisibility(true);
    }

    public MarlinDialogView useShadow(ShadowView shadow) {
        shadowView = shadow;
        return this;
    }

    /**
     * Makes the main text visible again after clearMainText has emptied and hidden it.
     */
    public MarlinDialogView withMainText(@StringRes int mainText) {
        mainTextView.setText(mainText);
        mainTextView.setVisibility(VISIBLE);
        return this;
    }

    public MarlinDialogView withMainText(CharSequence mainText) {
        mainTextView.setText(mainText);
        mainTextView.setVisibility(VISIBLE);
        return this;
    }
}
