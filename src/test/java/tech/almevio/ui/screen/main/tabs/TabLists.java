package tech.almevio.ui.screen.main.tabs;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import tech.almevio.R;
import tech.almevio.app.App;
import tech.almevio.domain.tabs.TabData;
import tech.almevio.testing.Launch;
import tech.almevio.ui.screen.main.MainActivity;
import tech.almevio.ui.screen.main.tabs.adapter.TabItem;

/** What a user does on the tab lists: reach them from the app's start, read, tap, swipe, select, search. */
public final class TabLists {

    private TabLists() {
    }

    /**
     * Starts the app from its launcher for a user past the onboarding (the demo wave, and after it the
     * "swipe to close" row whose hint loops for ever, which Robolectric's looper would chase without end).
     */
    public static MainActivity start() {
        App.getApp().getAppComponent().settingsRepository().saveShowDemoWaveState(false);
        return (MainActivity) Launch.app(null);
    }

    /** Opens the pages one after another as the app opens a link: a new tab, saved as last opened now. */
    public static void openTabs(String... urls) throws InterruptedException {
        for (String url : urls) {
            App.getApp().getAppComponent().historyRepository()
                    .updateLastOpenedTimeAndSaveTab(new TabData(System.nanoTime(), false, url)).blockingFirst();
            Thread.sleep(2);
        }
    }

    /** A tab on {@code url} last opened {@code days} days ago. */
    public static void oldTab(String url, int days) {
        TabData tab = new TabData(System.nanoTime(), false, url);
        tab.setLastOpenedTime(System.currentTimeMillis() - days * 24L * 3600 * 1000);
        App.getApp().getAppComponent().historyRepository().saveTab(tab).blockingFirst();
    }

    /** The pages of {@code tabs}. */
    public static List<String> urls(List<TabItem> tabs) {
        List<String> urls = new ArrayList<>();
        for (TabItem tab : tabs) urls.add(tab.getUrl());
        return urls;
    }

    /** Drags the tab at the right edge to the left across the screen: the tab list shows. */
    public static void showTabList(MainActivity main) {
        View handle = main.findViewById(R.id.hide_tab_view);
        long t = SystemClock.uptimeMillis();
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        int width = main.getResources().getDisplayMetrics().widthPixels;
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - width * i / 10f, y, 0));
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - width, y, 0));
        idle();
    }

    /** Taps a bottom-bar item (or any view) and lets the screen settle. */
    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Runs the app for a second of its time (animations end; Rx work on real threads is waited for). */
    public static void idle() {
        Launch.idle(1000);
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Launch.idle(100);
        }
    }

    /** Asserts that {@code actual} comes to equal {@code expected} while the app runs (up to 5 s of real time). */
    public static void eventually(Object expected, Supplier<?> actual) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            if (expected.equals(actual.get())) return;
            Launch.idle(100);
            SystemClock.sleep(20);
        }
        assertEquals(expected, actual.get());
    }

    /** Lets a snack bar's undo time (3.5 s) run out. */
    public static void waitOutSnackBar() {
        Launch.idle(5000);
        idle();
    }

    /** The title texts (view id {@code textId}) of the rows on screen, top to bottom. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        rows.sort((a, b) -> Float.compare(a.getY(), b.getY()));
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            TextView text = row.findViewById(textId);
            if (text != null && row.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The row whose text view {@code textId} shows {@code text}, scrolled to when not on screen. */
    public static View row(RecyclerView list, int textId, String text) {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; SystemClock.sleep(20)) {
            for (int position = -1; position < list.getAdapter().getItemCount(); position++) {
                if (position >= 0) {
                    list.scrollToPosition(position);
                    Launch.idle(50);
                }
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView view = list.getChildAt(i).findViewById(textId);
                    if (view != null && text.contentEquals(view.getText())) return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("No row \"" + text + "\" in " + texts(list, textId));
    }

    /** Taps the tab bar's {@code index}th tab (a list's modes, e.g. History and Closed tabs). */
    public static void selectTab(MainActivity main, int tabLayoutId, int index) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(tabLayoutId)).getChildAt(0);
        tap(strip.getChildAt(index));
    }

    /** Taps a row's content. */
    public static void open(View row) {
        tap(row.findViewById(R.id.swipe_view_content));
    }

    /** Long-presses a row: multi-select starts with it selected. */
    public static void longPress(View row) {
        row.findViewById(R.id.swipe_view_content).performLongClick();
        idle();
    }

    /** Ticks a row's check box while multi-select is on. */
    public static void check(View row) {
        tap(row.findViewById(R.id.holder_check_box));
    }

    /** Swipes a row to the right off the screen. */
    public static void swipeAway(View row) {
        View layout = row.findViewById(R.id.swipe_view_layout);
        float y = layout.getHeight() / 2f, x = 10;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + layout.getWidth() * i / 10f, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x + layout.getWidth(), y, 0));
        idle();
    }

    /** The text of the snack bar on screen, or null. */
    public static String snackBarText(MainActivity main) {
        TextView text = main.findViewById(R.id.snackbar_text);
        return text == null || !text.isShown() ? null : text.getText().toString();
    }

    /** Taps the snack bar's undo. */
    public static void undo(MainActivity main) {
        tap(main.findViewById(R.id.snackbar_undo_text));
    }

    /** Taps the multi-select bar's delete button. */
    public static void deleteSelected(MainActivity main) {
        tap(main.findViewById(R.id.multi_select_bottom_bar_delete_button));
    }

    /** Scrolls the list up a little (the search field shows on long lists) and types {@code query} into it. */
    public static void search(RecyclerView list, MainActivity main, String query) {
        list.scrollBy(0, -200);
        idle();
        EditText field = main.findViewById(R.id.search_edit_text);
        field.setText(query);
        idle();
    }

    /** Whether a visible view under {@code view} shows {@code text}. */
    public static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
