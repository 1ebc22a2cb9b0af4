package tech.almevio.ui.screen.tabs.browser.pulltorefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container around one scrolling child: pulling the child down past its top shows
 * the spinner and calls the OnRefreshListener; setRefreshing(false) hides the spinner again.
 */
public class SwipeToLoadLayout extends SwipeRefreshLayout {

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
