/*
 * Bottom toolbar built from an inflated layout holding a back arrow, a title, a switcher and two
 * text buttons. Every constructor inflates the layout and looks up the child views. The
 * attribute-taking constructors also apply padding, background, title and switcher visibility from
 * XML attributes. Callers then set buttons, listeners and switcher state through setters, most of
 * which return the toolbar so calls can be chained.
 */
package tech.almevio.ui.screen.common.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.screen.common.switcher.MarlinSwitcher;
import tech.almevio.ui.util.ViewUtil;

public class BottomBackNavigationToolbar extends RelativeLayout {

    private ImageView backButton;
    private TextView mainText;
    private MarlinSwitcher switcher;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Code-only construction: views are found, but padding, background, title and switcher
     * visibility keep their layout defaults.
     */
    public BottomBackNavigationToolbar(Context context) {
        super(context);
        findViews();
    }

    public BottomBackNavigationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BottomBackNavigationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void findViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.bottom_back_nav_bar_layout, this, true);

        backButton = ViewUtil.findViewById(this, R.id.bottom_back_nav_bar_layout_back_button);
        mainText = ViewUtil.findViewById(this, R.id.bottom_back_nav_bar_layout_main_text);
        switcher = ViewUtil.findViewById(this, R.id.bottom_bar_switcher);

        positiveButton = ViewUtil.findViewById(this, R.id.bottom_bar_positive_button);
        negativeButton = ViewUtil.findViewById(this, R.id.bottom_bar_negative_button);
    }

    /**
     * Views must be found first because the attribute values are written into mainText and
     * switcher.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        findViews();

        // With no attributes, padding and background are skipped too, leaving the same state as
        // the one-argument constructor.
        if (attrs == null) {
            return;
        }

        int padding = (int) getResources().getDimension(R.dimen.bottom_bar_padding);
        setPadding(padding, 0, padding, 0);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_bar_background));

        // Read with no default style; the TypedArray must be recycled, hence the finally block.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BottomBackNavigationToolbar, 0, 0);
        try {
            // index 0: title text, index 1: switcher visibility
            String title = typedArray.getString(0);
            mainText.setText(title);

            boolean showSwitcher = typedArray.getBoolean(1, false);
            // INVISIBLE rather than GONE, so a hidden switcher still keeps its space in the
            // layout.
            switcher.setVisibility(showSwitcher ? View.VISIBLE : View.INVISIBLE);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * Configuring a button always makes it visible. A drawableId of 0 leaves its current compound
     * drawables in place; any other id becomes the top drawable at its intrinsic size.
     */
    private void styleButton(TextView button, int textId, int drawableId) {
        button.setText(textId);
        button.setVisibility(View.VISIBLE);

        if (drawableId != 0) {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(button, 0, drawableId, 0, 0);
        }
    }

    /**
     * Sets the switcher through its NoEvent setter rather than setChecked.
     */
    public void changeSwitcherSilently(boolean checked) {
        switcher.setCheckedImmediatelyNoEvent(checked);
    }

    public boolean isSwitcherChecked() {
        return switcher.isChecked();
    }

    /**
     * The same listener goes on both the back arrow and the title, so a tap on either runs one
     * handler.
     */
    public BottomBackNavigationToolbar setBackNavigationClickListener(OnClickListener clickListener) {
        backButton.setOnClickListener(clickListener);
        mainText.setOnClickListener(clickListener);

        return this;
    }

    public BottomBackNavigationToolbar setNegativeButton(int textId, int drawableId) {
        styleButton(negativeButton, textId, drawableId);

        return this;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switcher.setOnCheckedChangeListener(listener);
    }

    public BottomBackNavigationToolbar setOnNegativeButtonClickListener(OnClickListener clickListener) {
        negativeButton.setOnClickListener(clickListener);
        return this;
    }

    public BottomBackNavigationToolbar setOnPositiveButtonClickListener(OnClickListener clickListener) {
        positiveButton.setOnClickListener(clickListener);
        return this;
    }

    public BottomBackNavigationToolbar setPositiveButton(int textId, int drawableId) {
        styleButton(positiveButton, textId, drawableId);

        return this;
    }

    public void setPositiveButtonEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
        // Disabled buttons are drawn at 70% opacity as well as not taking clicks.
        positiveButton.setAlpha(enabled ? 1.0f : 0.7f);
    }

    public void setTitle(int resId) {
        mainText.setText(resId);
    }
}
