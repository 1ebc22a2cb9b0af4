/*
 * Base view for an editable query box. Subclasses supply the EditText, the clear button and the
 * input-started/input-cleared hooks; this class wires text, focus, editor-action and clear-button
 * handling around them. Typed text flows through a TextWatcher to onQueryTextChanged, which asks
 * an optional OmniboxTipsRetriever for tips and calls the hooks, and showTips places an
 * OmniboxTipsPopup just below the view. Text that arrives while the keyboard is reported hidden is
 * held and replayed after setIsKeyboardShown(true). Enter or Go hands the query to the
 * WebQueryHandlerView, and text set from code shows the host and the rest in two colors.
 */
package tech.almevio.ui.screen.common.omnibox.base;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.List;

import tech.almevio.R;
import tech.almevio.ui.screen.common.omnibox.base.tips.BaseOmniboxTipItem;
import tech.almevio.ui.screen.common.omnibox.base.tips.OmniboxTipsPopup;
import tech.almevio.ui.screen.common.omnibox.base.tips.TipsAnalytics;
import tech.almevio.ui.screen.common.omnibox.base.tips.adapter.OmniboxTipsAdapter;
import tech.almevio.ui.util.BaseTextWatcher;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.keyboard.KeyboardUtil;
import tech.almevio.util.SdkUtils;
import tech.almevio.util.UrlUtils;

/**
 * This is the base class for the Omnibox view.
 * It mainly manages the interactability of the omnibox text entry (view events, text change listening, etc)
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class BaseOmnibox extends FrameLayout {

    /**
     * Kept for subclasses; nothing in this class calls it.
     */
    protected PageLoadableView pageLoadableView;

    protected WebQueryHandlerView webQueryHandler;

    /**
     * Text that arrived while keyboardShown was false; replayed by setIsKeyboardShown(true) and
     * cleared by any other text change or keyboard report.
     */
    @Nullable
    private String pendingQuery;

    /**
     * Passed unchanged to the popup on every showTips call.
     */
    protected boolean tipsEnabled = false;

    private TipsAnalytics tipsAnalytics;

    private OmniboxKeycodeListener keycodeListener;

    private OmniboxTipsAdapter.OnTipItemClickListener tipItemClickListener;

    private OmniboxTipsRetriever tipsRetriever;

    /**
     * Last value given to setIsKeyboardShown; it starts false, so non-empty text before any report
     * is held as pendingQuery.
     */
    private boolean keyboardShown = false;

    private final OmniboxTipsPopup tipsPopup;

    private final TextWatcher textWatcher = new BaseTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);

            // Empty text always takes the else branch, so clearing is handled at once even with
            // the keyboard hidden. Non-empty text with the keyboard hidden only asks for the
            // keyboard: "abc" entered then is stored and handled later.
            if (!keyboardShown && !TextUtils.isEmpty(editable)) {
                pendingQuery = editable.toString();

                KeyboardUtil.showKeyboard(getMainEditText());
            } else {
                pendingQuery = null;

                onQueryTextChanged(editable);
            }
        }
    };

    /**
     * This method is called by {@link #textWatcher} whenever the omnibox text changes,
     * and later from {@link #setIsKeyboardShown(boolean)} for a query entered before the keyboard was shown.
     *
     * @param s The new string in the omnibox
     */
    private void onQueryTextChanged(CharSequence s) {
        // Tips are requested only for non-empty text and only when a retriever is set.
        if (tipsRetriever != null && !TextUtils.isEmpty(s)) {
            tipsRetriever.queryOmniboxTips(s.toString());
        }

        // Clearing also closes the popup; any non-empty text, including each further keystroke,
        // counts as input started.
        if (TextUtils.length(s.toString()) == 0) {
            onInputCleared();
            hideTips();
        } else {
            onInputStarted();
        }
    }

    protected abstract EditText getMainEditText();

    protected abstract void onInputStarted();

    protected abstract void onInputCleared();

    protected abstract ImageButton getClearInputButton();

    /**
     * inflateViews and initViews run inside this constructor, before a subclass's own field
     * initializers, so the abstract getters must not depend on those fields. The popup click
     * listener logs analytics before forwarding, and both steps are optional.
     */
    public BaseOmnibox(Context context, AttributeSet attrs) {
        super(context, attrs);

        tipsPopup = new OmniboxTipsPopup(context);
        tipsPopup.setOnTipItemClickListener(item -> {
            if (tipsAnalytics != null) {
                tipsAnalytics.logTipSelect(item);
            }

            if (tipItemClickListener != null) {
                tipItemClickListener.onTipClicked(item);
            }
        });

        inflateViews();
        initViews();
    }

    protected abstract void inflateViews();

    protected void initViews() {
        getMainEditText().setOnEditorActionListener((v, actionId, event) -> {
            // The Go action is accepted without reading the key event; otherwise only an Enter
            // key-down submits.
            if (actionId == EditorInfo.IME_ACTION_GO || (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                String query = v.getText().toString();

                // Empty input is not consumed, so the editor keeps its default handling.
                if (TextUtils.isEmpty(query)) {
                    return false;
                } else {
                    // Order is analytics, then the query handler, then the keycode listener;
                    // returning true marks the action handled.
                    if (tipsAnalytics != null) {
                        tipsAnalytics.logInputAction(query);
                    }

                    if (webQueryHandler != null) {
                        webQueryHandler.processQueryFromEnterKey(query);
                    }

                    if (keycodeListener != null) {
                        keycodeListener.onEnterKeyPressed();
                    }

                    return true;
                }
            }

            return false;
        });

        getMainEditText().setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(hasFocus));

        getMainEditText().addTextChangedListener(textWatcher);

        // Clearing goes through the text watcher, so it triggers onInputCleared and closes the
        // tips.
        getClearInputButton().setOnClickListener(view -> getMainEditText().setText(""));
    }

    protected void onFocusChanged(boolean newFocus) {
        // On losing focus the cursor moves to index 0, bringing the start of long text into view.
        if (!newFocus) {
            getMainEditText().setSelection(0);
        }
    }

    public void hideTips() {
        tipsPopup.close();
    }

    /**
     * Sometimes we don't show the keyboard right away, so we need to know so we can show the tips queue
     */
    public void setIsKeyboardShown(boolean isKeyboardShown) {
        // Replays only on a hidden-to-shown change with a held query. The query is copied because
        // pendingQuery is cleared below, and it runs 300 ms later on this thread's looper.
        if (!keyboardShown && isKeyboardShown && !TextUtils.isEmpty(pendingQuery)) {
            String query = pendingQuery;

            new Handler().postDelayed(() -> onQueryTextChanged(query), 300);
        }

        pendingQuery = null;

        keyboardShown = isKeyboardShown;
    }

    public void setOmniboxKeycodeListener(OmniboxKeycodeListener omniboxKeycodeListener) {
        keycodeListener = omniboxKeycodeListener;
    }

    public void setOmniboxTipsRetriever(OmniboxTipsRetriever retriever) {
        this.tipsRetriever = retriever;
    }

    public void setOnTipItemClickListener(OmniboxTipsAdapter.OnTipItemClickListener onTipItemClickListener) {
        tipItemClickListener = onTipItemClickListener;
    }

    public void setPageLoadableView(PageLoadableView pageLoadableView) {
        this.pageLoadableView = pageLoadableView;
    }

    public void setPopupClickListener(OmniboxPopupOutsideClickListener omniboxPopupOutsideClickListener) {
        tipsPopup.setPopupClickListener(omniboxPopupOutsideClickListener);
    }

    public void setText(String text) {
        // Plain text is set first and then replaced by the colored version; each setText fires the
        // text watcher unless called through setTextSilently. The cursor ends at the end of the
        // final text, which can be shorter than the input because the scheme is dropped.
        text = UrlUtils.fromASCII(text);

        getMainEditText().setText(text);
        getMainEditText().setSelection(text.length());

        Spannable spannable = buildUrlSpannable(text);

        getMainEditText().setText(spannable);
        getMainEditText().setSelection(spannable.length());
    }

    public void setTextSilently(String text) {
        // Without the watcher, no pending query, tips request or input hook runs for this change.
        getMainEditText().removeTextChangedListener(textWatcher);
        setText(text);
        getMainEditText().addTextChangedListener(textWatcher);
    }

    public void setTipsAnalytics(TipsAnalytics tipsAnalytics) {
        this.tipsAnalytics = tipsAnalytics;
    }

    /**
     * This is what processes the query once users hit the 'go' button on the keyboard
     */
    public void setWebQueryHandlerView(WebQueryHandlerView webQueryHandler) {
        this.webQueryHandler = webQueryHandler;
    }

    public void showTips(List<BaseOmniboxTipItem> tips) {
        int[] locationOnScreen = new int[2];
        getLocationOnScreen(locationOnScreen);

        int shadowHeight = getResources().getDimensionPixelSize(R.dimen.browser_omnibox_shadow_background_top_size);
        // Popup top is the view's screen y plus the shadow height; on Lollipop or lower twice the
        // action bar height is subtracted.
        int yPos = locationOnScreen[1] + shadowHeight;

        if (SdkUtils.isLollipopOrLower()) {
            tipsPopup.showTips(yPos - ViewUtil.getActionBarHeight(getContext()) * 2, tips, getMainEditText().getText().toString(), tipsEnabled);
        } else {
            tipsPopup.showTips(yPos, tips, getMainEditText().getText().toString(), tipsEnabled);
        }
    }

    Spannable buildUrlSpannable(String url) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        String host = UrlUtils.fullHostFromUrl(url);

        if (!TextUtils.isEmpty(host) && (url.startsWith("https") || url.startsWith("http"))) {
            int start = url.indexOf(host);

            builder.append(url.substring(start));
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black_90)), 0, host.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.black_60)), host.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.append(url);
        }

        return builder;
    }

    /**
     * Called after an Enter or Go submission has reached the query handler.
     */
    public interface OmniboxKeycodeListener {
        void onEnterKeyPressed();
    }

    /**
     * Receives each non-empty query as the text changes.
     */
    public interface OmniboxTipsRetriever {
        void queryOmniboxTips(String query);
    }
}
