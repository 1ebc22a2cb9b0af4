package tech.almevio.webview.tab;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull-to-refresh for a tab: pulling its page down while it is scrolled to the top reloads the tab
 * and shows a spinner over the page until didStopRefreshing. Touches still reach the page.
 */
public class SwipeRefreshHandler {

    private static final int PULL_DISTANCE_DP = 64;
    private static final int SPINNER_SIZE_DP = 40;

    private final MarlinTab tab;
    private final View contentView;
    private final CircularProgressDrawable spinner;
    private final float pullDistance;
    private float downY = Float.NaN;
    private boolean refreshing;

    public SwipeRefreshHandler(Context context, MarlinTab tab) {
        this.tab = tab;
        this.contentView = tab.getContentView();
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = PULL_DISTANCE_DP * density;
        spinner = new CircularProgressDrawable(context);
        spinner.setStyle(CircularProgressDrawable.DEFAULT);
        int size = (int) (SPINNER_SIZE_DP * density);
        spinner.setBounds(0, 0, size, size);
        contentView.setOnTouchListener((v, event) -> {
            onTouch(event);
            return false;
        });
    }

    private void onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A pull only counts when it starts with the page at its top.
                downY = !refreshing && tab.getContentViewCore().computeVerticalScrollOffset() == 0
                        ? event.getY() : Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!Float.isNaN(downY) && event.getY() - downY >= pullDistance) {
                    downY = Float.NaN;
                    startRefreshing();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = Float.NaN;
                break;
        }
    }

    private void startRefreshing() {
        refreshing = true;
        int left = (contentView.getWidth() - spinner.getBounds().width()) / 2;
        spinner.setBounds(left, 0, left + spinner.getBounds().width(), spinner.getBounds().height());
        contentView.getOverlay().add(spinner);
        spinner.start();
        tab.reload();
    }

    private void hideSpinner() {
        if (refreshing) {
            refreshing = false;
            spinner.stop();
            contentView.getOverlay().remove(spinner);
        }
    }

    /**
     * The reload has finished loading.
     */
    public void didStopRefreshing() {
        hideSpinner();
    }

    /**
     * Drops a pull in progress and hides the spinner.
     */
    public void reset() {
        downY = Float.NaN;
        hideSpinner();
    }

    public void destroy() {
        reset();
        contentView.setOnTouchListener(null);
    }
}
