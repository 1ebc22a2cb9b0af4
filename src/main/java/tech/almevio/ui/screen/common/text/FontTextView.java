package tech.almevio.ui.screen.common.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used by the list rows and settings screens; its font comes from the layout.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
