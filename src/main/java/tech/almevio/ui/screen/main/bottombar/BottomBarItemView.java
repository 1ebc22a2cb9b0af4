/*
 * A bottom-bar entry that inflates its own icon-and-label layout and fills both from styled XML
 * attributes. setItemSelected then switches it between a selected look (label shown, darker icon
 * tint) and an unselected look (label gone, lighter tint).
 */
package tech.almevio.ui.screen.main.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tech.almevio.R;
import tech.almevio.ui.util.DrawableUtils;
import tech.almevio.ui.util.ViewUtil;

public class BottomBarItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;

    // state
    private Drawable icon;

    public BottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.bottom_bar_item_layout, this);

        iconView = ViewUtil.findViewById(this, R.id.bottom_bar_item_icon);
        textView = ViewUtil.findViewById(this, R.id.bottom_bar_item_text);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Attribute index 0 is read as the icon drawable resource and index 1 as the label string
        // resource.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.BottomBarItemView);
        if (ta == null) {
            return;
        }
        try {
            int drawableRes = ta.getResourceId(0, 0);
            // mutate() gives this view its own drawable state, so the color filter set here and in
            // setItemSelected does not tint other users of the same resource.
            icon = ContextCompat.getDrawable(getContext(), drawableRes).mutate();
            DrawableUtils.applyColorFilter(getContext(), icon, R.color.black_45);
            iconView.setImageDrawable(icon);

            int textRes = ta.getResourceId(1, 0);
            textView.setText(textRes);
        } finally {
            // Recycled in finally so the TypedArray is returned even when a lookup throws.
            ta.recycle();
        }
    }

    /**
     * Re-tints the mutated icon kept by applyAttributes in place instead of loading it again.
     */
    public void setItemSelected(boolean selected) {
        textView.setVisibility(selected ? View.VISIBLE : View.GONE);
        DrawableUtils.applyColorFilter(getContext(),
                icon, selected ? R.color.black_90 : R.color.black_45);
    }
}
