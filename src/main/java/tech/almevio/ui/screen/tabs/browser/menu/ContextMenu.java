/*
 * A FrameLayout that inflates the browser menu and forwards its button clicks to one
 * ContextMenuEventListener. Saved page, favourites and PC mode are toggles whose state lives in
 * this view. A click sends the listener the flipped value, then updates the flag and label to
 * match, and the public setters let the owner set that state from outside. setIncognitoMode and
 * setNormalMode restyle the background, icons and text colour. The share-provider button appears
 * only on Lollipop and newer, and only once an icon is supplied.
 */
package tech.almevio.ui.screen.tabs.browser.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import tech.almevio.R;
import tech.almevio.ui.util.ViewUtil;

public class ContextMenu extends FrameLayout {
    /**
     * Optional; while it is null, no button click does anything, toggles included.
     */
    private ContextMenuEventListener eventListener;
    /**
     * These toggle flags start false in the constructor; only clicks and the matching setters
     * change them.
     */
    private boolean pageSaved;
    private boolean currentPageInFavourites;
    private boolean pcModeEnabled;

    private Button savePageButton;
    private Button translatePageButton;
    private Button favouritesButton;
    private Button sharePageButton;
    private ImageButton sharePageSavedProviderButton;
    private Button pcModeButton;
    private Button reportBugButton;


    public ContextMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        currentPageInFavourites = false;
        pageSaved = false;
        pcModeEnabled = false;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.context_menu_layout, this);

        savePageButton = ViewUtil.findViewById(this, R.id.menu_save_page_button);
        savePageButton.setOnClickListener(view -> {
            if (eventListener != null) {
                // The listener gets the new state, e.g. an unsaved page sends true, and the label
                // then switches to delete page.
                eventListener.onSavePageButtonClick(! pageSaved);
                setDownloadPageButtonState(! pageSaved);
            }
        });

        sharePageButton = ViewUtil.findViewById(this, R.id.menu_share_page_button);
        sharePageButton.setOnClickListener(view -> {
            if (eventListener != null) {
                eventListener.onSharePageButtonClick();
            }
        });

        sharePageSavedProviderButton = ViewUtil.findViewById(this, R.id.menu_share_page_saved_provider_button);
        // Below Lollipop the button gets no click handler and starts hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            sharePageSavedProviderButton.setOnClickListener(view -> {
                if (eventListener != null) {
                    eventListener.onSharePageSavedProviderButtonClick();
                }
            });
        } else {
            sharePageSavedProviderButton.setVisibility(GONE);
        }

        translatePageButton = ViewUtil.findViewById(this, R.id.menu_translate_page_button);
        translatePageButton.setOnClickListener(view -> {
            if (eventListener != null) {
                eventListener.onTranslatePageButtonClick();
            }
        });

        favouritesButton = ViewUtil.findViewById(this, R.id.menu_favourites_button);
        favouritesButton.setOnClickListener(view -> {
            if (eventListener != null) {
                eventListener.onFavouritesButtonClick(! currentPageInFavourites);
                setCurrentPageInFavourites(! currentPageInFavourites);
            }
        });

        pcModeButton = ViewUtil.findViewById(this, R.id.menu_enable_pc_version_button);
        pcModeButton.setOnClickListener(view -> {
            if (eventListener != null) {
                eventListener.onEnablePCModeButtonClicked(! pcModeEnabled);
                setPCModeEnabled(! pcModeEnabled);
            }
        });

        reportBugButton = ViewUtil.findViewById(this, R.id.menu_report_bug_button);
        reportBugButton.setOnClickListener(view -> {
            if (eventListener != null) {
                eventListener.onReportBugButtonClicked();
            }
        });
    }

    private void setButtonIcon(Button button, int iconId, int textColorId) {
        // A relative drawable sits at the start edge, which is the left in left-to-right layouts.
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconId, 0, 0, 0);
        button.setTextColor(ContextCompat.getColor(getContext(), textColorId));
    }

    /**
     * Reflects only setDownloadPageButtonEnabled, not whether the page is saved.
     */
    public boolean isDownloadPageButtonActive() {
        return savePageButton.isEnabled();
    }

    public void setContextMenuEventListener(ContextMenuEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setCurrentPageInFavourites(boolean inFavourites) {
        this.currentPageInFavourites = inFavourites;
        favouritesButton.setText(inFavourites ? R.string.menu_remove_from_favorites : R.string.menu_add_to_favorites);
    }

    public void setDownloadPageButtonEnabled(boolean isEnabled) {
        savePageButton.setEnabled(isEnabled);
        // A disabled button shows at half opacity, an enabled one at full.
        savePageButton.setAlpha(isEnabled ? 1 : 0.5f);
    }

    public void setDownloadPageButtonState(boolean isPageSaved) {
        this.pageSaved = isPageSaved;
        savePageButton.setText(pageSaved ? R.string.menu_delete_page : R.string.menu_save_page);
    }

    /**
     * Restyles five buttons: save, translate, favourites, PC mode and share; the report-bug and
     * share-provider buttons keep their look.
     */
    public void setIncognitoMode() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.incognito_color));
        setButtonIcon(savePageButton, R.drawable.menu_save_page_incognito_icon, R.color.white);
        setButtonIcon(translatePageButton, R.drawable.menu_translate_page_incognito_icon, R.color.white);
        setButtonIcon(favouritesButton, R.drawable.menu_add_to_favorites_incognito_icon, R.color.white);
        setButtonIcon(pcModeButton, R.drawable.menu_pc_incognito_icon, R.color.white);
        setButtonIcon(sharePageButton, R.drawable.menu_share_incognito_icon, R.color.white);
    }

    public void setNormalMode() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setButtonIcon(savePageButton, R.drawable.menu_save_page_icon, R.color.black_60);
        setButtonIcon(translatePageButton, R.drawable.menu_translate_page_icon, R.color.black_60);
        setButtonIcon(favouritesButton, R.drawable.menu_add_to_favorites_icon, R.color.black_60);
        setButtonIcon(pcModeButton, R.drawable.menu_pc_icon, R.color.black_60);
        setButtonIcon(sharePageButton, R.drawable.menu_share_icon, R.color.black_60);
    }

    public void setPCModeEnabled(boolean enabled) {
        this.pcModeEnabled = enabled;
        pcModeButton.setText(pcModeEnabled ? R.string.menu_disable_pc_version : R.string.menu_enable_pc_version);
    }

    public void setSharePageButtonLastUsedIcon(Drawable drawable) {
        // A null drawable hides the button; otherwise the drawable must be a BitmapDrawable for
        // the cast below.
        if (drawable == null) {
            sharePageSavedProviderButton.setVisibility(GONE);
        } else {
            // The dimension is rounded to whole pixels.
            int size = Math.round(getResources().getDimension(R.dimen.context_menu_share_icon_size));
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Scale down icons that are at least the target size in either dimension
            if (bitmap.getWidth() >= size || bitmap.getHeight() >= size) {
                // Scaled to a size-by-size square without filtering, whatever the aspect ratio;
                // e.g. 96x64 with a 48px target becomes 48x48, while 32x32 is kept.
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
            }
            // A new drawable wraps the bitmap with this view's resources.
            drawable = new BitmapDrawable(getContext().getResources(), bitmap);

            sharePageSavedProviderButton.setImageDrawable(drawable);
            sharePageSavedProviderButton.setVisibility(VISIBLE);
        }
    }
}
