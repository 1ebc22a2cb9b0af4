/*
 * A tab label: a text view styled from tab dimension resources in its constructor, with an
 * optional icon at the start side. Each setter returns the view itself, so a tab can be built in
 * one chained call. The two selection methods recolor both the text and the stored icon, so an
 * icon set after them stays untinted until the next selection call.
 */
package tech.almevio.ui.screen.main.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;

import tech.almevio.R;
import tech.almevio.ui.util.DrawableUtils;
import tech.almevio.ui.util.Resources;
import tech.almevio.ui.util.TypefaceUtils;

public class TabItemView extends AppCompatTextView {
    /**
     * Kept so that applySelectionColor can tint the same drawable the text view shows; it stays
     * null until setIcon runs.
     */
    private Drawable icon;

    public TabItemView(final Context context) {
        super(context);

        applyStyle();
    }

    public TabItemView smallText() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_selector_small_text_size));
        return this;
    }

    public TabItemView setIcon(final int draw) {
        icon = ContextCompat.getDrawable(getContext(), draw);
        // The relative variant places the icon on the start side, which is the right side in
        // right-to-left layouts, sized to its intrinsic bounds.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, icon, null, null, null);
        return this;
    }

    /**
     * It takes no argument, so it overloads View.setSelected(boolean) instead of overriding it and
     * leaves the view's selected state untouched; it only recolors.
     */
    public TabItemView setSelected() {
        applySelectionColor(R.color.black_90);
        return this;
    }

    public TabItemView setTabText(final int textRes) {
        setText(textRes);
        return this;
    }

    public TabItemView setUnselected() {
        applySelectionColor(R.color.black_45);
        return this;
    }

    private void applySelectionColor(final int color) {
        setTextColor(ContextCompat.getColor(getContext(), color));
        DrawableUtils.applyColorFilter(getContext(), icon, color);
    }

    private void applyStyle() {
        final int padding = getResources().getDimensionPixelSize(R.dimen.tab_selector_content_padding);
        setPadding(padding, 0, padding, 0);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.tab_selector_drawable_padding));
        // getDimension already returns pixels for the current density, so the size is applied with
        // the pixel unit and not scaled again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_selector_text_size));
        setGravity(Gravity.CENTER_VERTICAL | GravityCompat.START);
        // Keeps the current extra spacing and replaces only the multiplier, which is read from a
        // dimension resource.
        setLineSpacing(getLineSpacingExtra(), Resources.getFloatFromDimens(getContext(), R.dimen.tab_selector_text_line_multiplier));
        TypefaceUtils.applyRobotoLightFont(this);
    }
}
