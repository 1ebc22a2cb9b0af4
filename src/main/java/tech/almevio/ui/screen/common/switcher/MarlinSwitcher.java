package tech.almevio.ui.screen.common.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * Two-state switch whose state can also be set without notifying the listener, either with the
 * thumb animation or at once.
 */
public class MarlinSwitcher extends Switch {

    private OnCheckedChangeListener listener;

    public MarlinSwitcher(Context context) {
        super(context);
    }

    public MarlinSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Animated like a tap, but the listener is not called.
     */
    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * The thumb jumps to the new state without animation, and the listener is not called.
     */
    public void setCheckedImmediatelyNoEvent(boolean checked) {
        setCheckedNoEvent(checked);
        jumpDrawablesToCurrentState();
    }
}
