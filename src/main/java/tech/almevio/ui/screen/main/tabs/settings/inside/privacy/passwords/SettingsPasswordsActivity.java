/*
 * Shows saved passwords in a searchable list where the user can view, copy, edit, swipe-delete
 * with undo, or multi-select-delete entries, and toggle whether passwords are saved. The activity
 * acts as a passive view. User actions go to the injected PasswordsPresenter, which calls back
 * package-private methods such as showPasswords, showEmptyView, restorePassword and
 * updatePassword. The adapter, the RecyclerViewTabScroller count and the snackbar are kept in step
 * by hand, so each delete or restore also adjusts the scroller count. Keyboard height changes
 * drive list padding, the snackbar offset and the search view.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import java.util.List;

import javax.inject.Inject;

import tech.almevio.R;
import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.ui.base.activity.BaseActivityView;
import tech.almevio.ui.base.activity.BasePresenter;
import tech.almevio.ui.common.dialog.MarlinDialogView;
import tech.almevio.ui.common.snackbar.MarlinSnackBar;
import tech.almevio.ui.screen.common.bottombar.BottomBackNavigationToolbar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectBottomBar;
import tech.almevio.ui.screen.common.bottombar.MultiSelectContextMenuListener;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissLayoutManager;
import tech.almevio.ui.screen.common.recyclerview.SwipeToDeleteAnimationDecoration;
import tech.almevio.ui.screen.common.recyclerview.empty.RecyclerEmptyView;
import tech.almevio.ui.screen.common.recyclerview.multiselect.MultiSelectRemoveAnimator;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.SwipeItemAnimator;
import tech.almevio.ui.screen.common.shadow.ShadowView;
import tech.almevio.ui.screen.main.scroll.RecyclerViewTabScroller;
import tech.almevio.ui.screen.main.search.RecyclerSearchView;
import tech.almevio.ui.screen.main.tabs.TabsCommonDelegate;
import tech.almevio.ui.screen.main.tabs.adapter.LinkItemsAnimator;
import tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.adapter.ContextMenuItemClickListener;
import tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.adapter.PasswordsAdapter;
import tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.edit.SettingsPasswordEditActivity;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;
import tech.almevio.ui.util.keyboard.KeyboardHeightProvider;
import tech.almevio.ui.util.keyboard.KeyboardHeightProviderManager;
import tech.almevio.ui.util.keyboard.KeyboardUtil;

public class SettingsPasswordsActivity extends BaseActivityView implements CompoundButton.OnCheckedChangeListener, MultiSelectContextMenuListener, SwipeDismissAdapter.ActionListener<PasswordEntry>, ContextMenuItemClickListener, KeyboardHeightProviderManager {
	/**
	 * onBackPressed writes the toolbar switch state as a result extra under this same string.
	 */
	public static final String SETTINGS_ACTIVITY_SAVE_PASSWORDS = "SETTINGS_ACTIVITY_SAVE_PASSWORDS";
	private BottomBackNavigationToolbar backNavigationToolbar;
	private MultiSelectBottomBar multiSelectBottomBar;
	private RecyclerView recyclerView;
	private PasswordsAdapter passwordsAdapter;
	private RecyclerSearchView searchView;
	/**
	 * Set through setKeyboardHeightProvider. onResume and onPause dereference it, so it has to be
	 * set before the activity first resumes.
	 */
	KeyboardHeightProvider keyboardHeightProvider;
	@Inject
	PasswordsPresenter presenter;
	private View rootView;
	private MarlinDialogView dialogView;
	private RecyclerEmptyView emptyView;
	private TabsCommonDelegate tabsDelegate;
	private RecyclerViewTabScroller tabScroller;
	/**
	 * Each place that assigns this calls dismissSnackBar first, which destroys the previous
	 * snackbar.
	 */
	private MarlinSnackBar snackBar;
	/**
	 * Given the height of a swiped row in deleteEntry before that row is removed from the adapter.
	 */
	private SwipeToDeleteAnimationDecoration deleteAnimationDecoration;

	// Colors runs of digits with the highlight color and all other runs with the default color.
	private CharSequence highlightDigits(String password) {
		if(TextUtils.isEmpty(password)) {
			return "";
		} else {
			int defaultColor = ContextCompat.getColor(this, R.color.black_90);
			int digitHighlightColor = ContextCompat.getColor(this, R.color.password_digits_highlight_color);
			Spannable spannableString = new SpannableString(password);
			// Each index is -1 while no run of that kind is open, and at most one is open at a
			// time. For "ab12c": index 2 closes the default run [0,2) and opens a digit run; index
			// 4 closes the highlight run [2,4) and opens a default run; after the loop, [4,5) gets
			// the default color.
			int noDigitsStartIndex = -1;
			int digitsStartIndex = -1;

			for(int i = 0; i < password.length(); ++i) {
				if(Character.isDigit(password.charAt(i))) {
					if(noDigitsStartIndex >= 0) {
						spannableString.setSpan(new ForegroundColorSpan(defaultColor), noDigitsStartIndex, i, 17);
						noDigitsStartIndex = -1;
					}

					if(digitsStartIndex < 0) {
						digitsStartIndex = i;
					}
				} else {
					if(digitsStartIndex >= 0) {
						spannableString.setSpan(new ForegroundColorSpan(digitHighlightColor), digitsStartIndex, i, 17);
						digitsStartIndex = -1;
					}

					if(noDigitsStartIndex < 0) {
						noDigitsStartIndex = i;
					}
				}
			}

			// The final run is never closed inside the loop, so whichever index is still open is
			// spanned to the end of the string.
			if(noDigitsStartIndex >= 0) {
				spannableString.setSpan(new ForegroundColorSpan(defaultColor), noDigitsStartIndex, password.length(), 17);
			} else if(digitsStartIndex >= 0) {
				spannableString.setSpan(new ForegroundColorSpan(digitHighlightColor), digitsStartIndex, password.length(), 17);
			}

			return spannableString;
		}
	}

	/**
	 * The SwipeItemAnimator and the deleted row's height are set before the adapter removes the
	 * item, so both are in place when the removal runs. The presenter is told first, then the
	 * adapter and the tab scroller count are updated.
	 */
	private void deleteEntry(PasswordEntry entry, View elementToRemove) {
		recyclerView.setItemAnimator(new SwipeItemAnimator());
		deleteAnimationDecoration.setDeletedElementHeight(elementToRemove.getHeight());
		presenter.deleteEntry(entry);
		passwordsAdapter.removeItem(entry, true);
		tabScroller.decrementElementsCount();
	}

	/**
	 * When showing, the toolbar is made visible before its alpha fades in. When hiding, it is set
	 * GONE only in the end action, so it stays visible for the whole fade-out.
	 */
	private void animateToolbar(boolean show) {
		if(show) {
			backNavigationToolbar.setVisibility(0);
		}

		backNavigationToolbar.animate().alpha(show ? 1.0F : 0.0F).setDuration(this.getResources().getInteger(R.integer.short_animation_duration)).withEndAction(() -> {
			if(!show) {
				this.backNavigationToolbar.setVisibility(8);
			}

		}).start();
	}

	private void dismissSnackBar() {
		if(snackBar != null) {
			snackBar.destroy();
		}

	}

	/**
	 * When the unfiltered list has fewer than 12 entries, this clears the query, resets the search
	 * view and resyncs the scroller count to the full list. With 12 or more entries the current
	 * filter is kept.
	 */
	private void resetSearchIfFew() {
		if(passwordsAdapter.getSourceItemsCount() < 12) {
			passwordsAdapter.onSearchQueryChanged("");
			searchView.reset();
			tabScroller.updateElementsCount(passwordsAdapter.getSourceItemsCount());
		}

	}

	public static void startForResult(Activity activity) {
		Intent intent = new Intent(activity, SettingsPasswordsActivity.class);
		activity.startActivityForResult(intent, 2);
	}

	void updatePassword(int elementPosition, PasswordEntry newPassword) {
		passwordsAdapter.updatePassword(elementPosition, newPassword);
	}

	/**
	 * Undoes showEmptyView, and sets the scroller count from the new list before the adapter
	 * receives the items.
	 */
	void showPasswords(List<PasswordEntry> passwords) {
		emptyView.hide();
		recyclerView.setVisibility(0);
		searchView.setVisibility(0);
		tabScroller.updateElementsCount(passwords.size());
		passwordsAdapter.initItems(passwords);
	}

	/**
	 * After launching the edit screen, hides the keyboard and tells the tab scroller the screen is
	 * being left.
	 */
	void openEditScreen(PasswordEntry entry, int elementPosition) {
		SettingsPasswordEditActivity.startForResult(this, entry, elementPosition);
		KeyboardUtil.hideKeyboard(this);
		tabScroller.handleLeaveScreen();
	}

	/**
	 * The title always follows the enabled flag. The switch itself is updated only when
	 * changeScreenInitiated is true.
	 */
	void updateEnabledState(boolean enabled, boolean changeScreenInitiated) {
		backNavigationToolbar.setTitle(enabled ? R.string.settings_inside_passwords_enabled_title : R.string.settings_inside_passwords_disabled_title);
		if(changeScreenInitiated) {
			backNavigationToolbar.changeSwitcherSilently(enabled);
		}

	}

	void showEmptyView() {
		recyclerView.setVisibility(View.GONE);
		searchView.setVisibility(View.GONE);
		emptyView.show(R.drawable.empty_passwords_icon, R.string.passwords_empty_view_title, R.string.passwords_empty_view_description);
	}

	/**
	 * Puts back the entry the adapter holds as pending removal. The position only decides whether
	 * to scroll to the top, and the scroller count is incremented to match the decrement in
	 * deleteEntry.
	 */
	void restorePassword(int restoredElementPosition) {
		recyclerView.setItemAnimator(new SwipeItemAnimator());
		passwordsAdapter.restorePendingRemoveElement();
		if(restoredElementPosition == 0) {
			recyclerView.smoothScrollToPosition(0);
		}

		tabScroller.incrementElementsCount();
	}

	/**
	 * Unlike the copy and delete snackbars, this one is shown with offset 0 instead of the current
	 * keyboard height.
	 */
	void showPasswordSavedSnackBar() {
		this.dismissSnackBar();
		snackBar = MarlinSnackBar.make(rootView, getString(R.string.settings_inside_edited_password_saved), 2000L).withCloseIcon();
		snackBar.show(0);
	}

	/**
	 * A height of 0 means the keyboard closed: the list gets the standard bottom-bar padding and a
	 * short list has its search cleared. Otherwise the padding is the search view height plus the
	 * keyboard height, for example 48 + 700 = 748 px. The snackbar is given the previous height,
	 * which is read before setCurrentKeyboardHeight stores the new one, along with the new height.
	 */
	void applyKeyboardHeight(int newHeight) {
		int paddingBottom;
		if(newHeight == 0) {
			paddingBottom = getResources().getDimensionPixelSize(R.dimen.padding_for_screens_with_bottom_bar);
			resetSearchIfFew();
		} else {
			paddingBottom = searchView.getHeight() + newHeight;
		}

		recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), paddingBottom);
		if(snackBar != null) {
			snackBar.onKeyboardHeightChanged(getCurrentKeyboardHeight(), newHeight);
		}

		setCurrentKeyboardHeight(newHeight);
		tabScroller.changeKeyboardState(newHeight != 0);
		searchView.onKeyboardHeightChanged(newHeight);
	}

	@Override
	protected com.app.inject.Injector createScreenComponent() {
		// getAppComponent must not return null, or the builder's null check throws before build
		// runs.
		return DaggerSettingsPasswordsComponent.builder().appComponent(this.getAppComponent()).activityModule(this.getActivityModule()).settingsPasswordsModule(new SettingsPasswordsModule()).build();
	}

	@Override
	protected int getContentView() {
		return R.layout.settings_passwords_activity_layout;
	}

	@Override
	public String getName() {
		return this.getClass().getSimpleName();
	}

	@Override
	public BasePresenter getPresenter() {
		return this.presenter;
	}

	/**
	 * While multi-select checkboxes are shown, back leaves selection mode instead of closing the
	 * screen. Otherwise the screen finishes with RESULT_OK and the switch state as an extra.
	 */
	@Override
	public void onBackPressed() {
		this.dismissSnackBar();
		if(passwordsAdapter.isCheckboxesShown()) {
			this.animateToolbar(true);
			multiSelectBottomBar.hideWithAnimation();
			passwordsAdapter.deselectHolders();
		} else {
			recyclerView.setItemAnimator(null);
			Intent intent = new Intent();
			intent.putExtra("SETTINGS_ACTIVITY_SAVE_PASSWORDS", backNavigationToolbar.isSwitcherChecked());
			this.setResult(-1, intent);
			super.onBackPressed();
		}

	}

	@Override
	public void onCancelButtonClick() {
		this.onBackPressed();
	}

	/**
	 * Every switch change goes straight to the presenter. The title only changes when the
	 * presenter calls updateEnabledState.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		presenter.setKeepPasswordsEnabled(isChecked);
	}

	@Override
	public void onCopyItemClick(PasswordEntry entry) {
		ViewUtil.copyTextToClipboard(this, entry.getPassword());
		this.dismissSnackBar();
		snackBar = MarlinSnackBar.make(rootView, getString(R.string.settings_inside_password_copied), 2000L).withCloseIcon();
		snackBar.show(getCurrentKeyboardHeight());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState, boolean activityRestored) {
		super.onCreate(savedInstanceState, activityRestored);
		tabsDelegate = new TabsCommonDelegate();
		rootView = ViewUtil.findViewById(this, R.id.settings_passwords_root);
		recyclerView = ViewUtil.findViewById(this, R.id.passwords_recycler_view);
		recyclerView.setLayoutManager(new SwipeDismissLayoutManager(this, 1, true));
		deleteAnimationDecoration = new SwipeToDeleteAnimationDecoration(this);
		recyclerView.addItemDecoration(deleteAnimationDecoration);
		// The adapter has to exist before setAdapter runs and before the search view takes it as
		// its query listener, so typed text filters this adapter directly.
		passwordsAdapter = new PasswordsAdapter(this, this);
		recyclerView.setAdapter(passwordsAdapter);
		recyclerView.setItemAnimator(new LinkItemsAnimator());
		ShadowView shadowView = ViewUtil.findViewById(this, R.id.shadow_view);
		// The lambda reads dialogView, which is assigned a few lines below. It only runs on a
		// click, after onCreate has finished.
		shadowView.setOnClickListener((v) -> {
			dialogView.hide();
		});
		dialogView = ViewUtil.findViewById(this, R.id.passwords_dialog_view);
		dialogView.useShadow(shadowView);
		backNavigationToolbar = ViewUtil.findViewById(this, R.id.settings_passwords_bottom_toolbar);
		backNavigationToolbar.setOnCheckedChangeListener(this);
		backNavigationToolbar.setBackNavigationClickListener((v) -> {
			this.onBackPressed();
		});
		searchView = ViewUtil.findViewById(this, R.id.recycler_search_view);
		searchView.setOnSearchQueryChangedListener(this.passwordsAdapter);
		// The scroller is attached to the list as a scroll listener in onResume and removed in
		// onPause, not here.
		tabScroller = new RecyclerViewTabScroller(this).withBottomBar(backNavigationToolbar).withSearchView(searchView);
		multiSelectBottomBar = ViewUtil.findViewById(this, R.id.multi_select_bottom_bar);
		multiSelectBottomBar.setContextMenuListener(this);
		emptyView = ViewUtil.findViewById(this, R.id.empty_view_layout);
	}

	/**
	 * Does nothing when no item is selected. If the removal will be animated, deselecting and the
	 * empty-state check wait for onAllItemsAnimationsFinished; otherwise they run right after
	 * removal. In both cases the toolbar returns and the multi-select bar hides.
	 */
	@Override
	public void onDeleteButtonClick() {
		List<PasswordEntry> itemsToDelete = passwordsAdapter.getSelectedItems();
		if(!itemsToDelete.isEmpty()) {
			presenter.deleteEntries(itemsToDelete);
			if(tabsDelegate.willSelectedRemovedItemsBeAnimated(recyclerView)) {
				recyclerView.setItemAnimator(new MultiSelectRemoveAnimator() {
					@Override
					public void onAllItemsAnimationsFinished() {
						passwordsAdapter.deselectHolders();
						presenter.showEmptyStateIfNeeded();
					}
				});
				passwordsAdapter.removeSelectedItems();
			} else {
				passwordsAdapter.removeSelectedItems();
				passwordsAdapter.deselectHolders();
				presenter.showEmptyStateIfNeeded();
			}

			animateToolbar(true);
			multiSelectBottomBar.hideWithAnimation();
		}
	}

	@Override
	public void onDeleteItemClick(PasswordEntry entry, View removedElement) {
		this.deleteEntry(entry, removedElement);
	}

	@Override
	public void onEditItemClick(PasswordEntry entry) {
		presenter.startEdit(entry);
	}

	@Override
	public void onHolderUnselected() {
		multiSelectBottomBar.uncheckSelectAllSilently();
	}

	@Override
	public void onHoldersSelected() {
		animateToolbar(false);
		multiSelectBottomBar.showWithAnimation();
	}

	@Override
	public void onItemRemoved(PasswordEntry item, int originalPosition, View elementToRemove) {
		this.deleteEntry(item, elementToRemove);
	}

	/**
	 * Clears any pending swipe removal and stops the keyboard provider. The scroll listener
	 * removed here is added again in onResume, so it is attached once per resume.
	 */
	@Override
	public void onPause() {
		this.dismissSnackBar();
		passwordsAdapter.clearPendingRemoveItem();
		keyboardHeightProvider.close();
		recyclerView.removeOnScrollListener(tabScroller);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.runDelayed(() -> {
			keyboardHeightProvider.start();
		});
		keyboardHeightProvider.start();
		recyclerView.addOnScrollListener(tabScroller);
	}

	@Override
	public void onSelectAllClick(boolean uncheckOthers) {
		passwordsAdapter.setSelectionForAll(uncheckOthers);
	}

	/**
	 * The password is shown with its digits highlighted by highlightDigits. Copying from the
	 * dialog hides the dialog and then reuses onCopyItemClick.
	 */
	@Override
	public void onShowItemClick(PasswordEntry entry) {
		this.dismissSnackBar();
		KeyboardUtil.hideKeyboard(this);
		dialogView.withMainText(this.highlightDigits(entry.getPassword())).setPositiveButton(R.string.copy, R.drawable.copy_text_icon_black).setOnPositiveButtonClickListener((v) -> {
			dialogView.hide();
			this.onCopyItemClick(entry);
		}).setNegativeButton(R.string.close, R.drawable.close_icon).setOnNegativeButtonClickListener((v) -> {
			dialogView.hide();
		}).show(R.string.settings_inside_your_password);
	}

	@Override
	public void setKeyboardHeightProvider(KeyboardHeightProvider provider) {
		keyboardHeightProvider = provider;
	}

	/**
	 * Undo is routed to presenter.undoDelete. When the snackbar hides, the adapter's pending
	 * removal is cleared and the presenter is notified.
	 */
	public void showDeleteSnackbar() {
		this.dismissSnackBar();
		MarlinSnackBar bar = MarlinSnackBar.make(rootView, getString(R.string.settings_inside_edited_password_removed), 3500L).setUndoText(R.string.to_cancel, R.drawable.undo_icon);
		snackBar = bar.setOnSnackBarUndoClickListener(presenter::undoDelete).setOnSnackBarHiddenListener(() -> {
			passwordsAdapter.clearPendingRemoveItem();
			presenter.onDeleteSnackbarDismissed();
		});
		snackBar.show(getCurrentKeyboardHeight());
	}
}
