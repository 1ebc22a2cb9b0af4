/*
 * Binds one password entry to a swipeable row: a generated letter avatar, the domain and login, a
 * shake on tap, and four context icons that report the bound entry to a
 * ContextMenuItemClickListener. The adapter calls bindWithMenu, which runs the superclass bind and
 * then rewires the icons; bindEntry is reached through onBind. Entering multi-select turns swiping
 * off and fixes the title's line count, and leaving restores both.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import tech.almevio.R;
import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.interactor.common.rx.LogErrorConsumer;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.ui.common.images.ImageUtils;
import tech.almevio.ui.screen.common.recyclerview.holder.SwipeHolder;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;
import tech.almevio.ui.util.ViewUtil;

class PasswordHolder
    extends SwipeHolder {

  private final ImageView itemImage;
  private final TextView domainText;
  private final TextView loginText;
  private final ImageView copyIcon;
  private final ImageView showIcon;
  private final ImageView editIcon;
  private final ImageView deleteIcon;
  /**
   * Pending avatar job for the current binding, kept so a rebind can cancel it.
   */
  private Disposable avatarDisposable;

  private PasswordHolder(View view,
                         OnHolderSelectedListener selectedListener,
                         OnDismissListener<PasswordEntry> dismissListener) {
    super(view, selectedListener, dismissListener);
    itemImage = ViewUtil.findViewById(view, R.id.password_item_image);
    domainText = ViewUtil.findViewById(view, R.id.password_item_domain);
    loginText = ViewUtil.findViewById(view, R.id.password_item_login);
    copyIcon = ViewUtil.findViewById(view, R.id.password_context_menu_copy_icon);
    showIcon = ViewUtil.findViewById(view, R.id.password_context_menu_show_icon);
    editIcon = ViewUtil.findViewById(view, R.id.password_context_menu_edit_icon);
    deleteIcon = ViewUtil.findViewById(view, R.id.password_context_menu_delete_icon);
  }

  static PasswordHolder create(ViewGroup parent,
                               LayoutInflater layoutInflater,
                               OnHolderSelectedListener selectedListener,
                               OnDismissListener<PasswordEntry> dismissListener) {
    View view = layoutInflater.inflate(R.layout.password_holder_layout, parent, false);
    return new PasswordHolder(view, selectedListener, dismissListener);
  }

  private void loadAvatar(PasswordEntry entry) {
    // Holders are recycled, so an older entry's avatar still in flight is cancelled; otherwise it
    // could land after the new one and show the wrong letter.
    if (avatarDisposable != null) {
      avatarDisposable.dispose();
    }
    avatarDisposable = OptionalObservable.fromCallable(() -> {
      // The bitmap is drawn off the main thread and set on it, as ImageView must be touched from
      // the main thread.
      int avatarSize = itemView.getResources().getDimensionPixelSize(R.dimen.tab_item_image_size);
      return ImageUtils.createCircleBitmapWithText(
          itemView.getContext(),
          entry.getDomain()
              .substring(0, 1)
              .toUpperCase(),
          avatarSize / 2,
          R.color.colorPrimary
      );
    })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(ImageViewConsumer.create(itemImage), new LogErrorConsumer());
  }

  protected void bindEntry(PasswordEntry entry) {
    loadAvatar(entry);
    domainText.setText(entry.getDomain());
    domainText.setMaxLines(itemView.getResources().getInteger(R.integer.tab_item_title_lines_count));
    loginText.setText(entry.getLogin());
    // Shake the row horizontally when it is tapped
    getContentLayout().setOnClickListener(v -> {
      // The translationX keyframes are spread evenly over the duration: with a margin of 16 px
      // they run 0, -16, 0, -8, 0. The second swing is (-m)/2, truncated toward zero, so 15 gives
      // -7.
      int commonMargin = itemView.getResources().getDimensionPixelSize(R.dimen.common_margin);
      ValueAnimator valueAnimator = ObjectAnimator.ofFloat(
          getContentLayout(),
          "translationX",
          0,
          -commonMargin,
          0,
          -commonMargin / 2,
          0
      );
      valueAnimator.setDuration(itemView
          .getResources()
          .getInteger(R.integer.shake_animation_duration));
      valueAnimator.setInterpolator(new LinearInterpolator());
      valueAnimator.start();
    });
  }

  @Override
  protected void onBind(SelectableItem item) {
    // Items reaching this holder come from an adapter typed on PasswordEntry, so the cast holds
    // for them.
    this.bindEntry((PasswordEntry) item);
  }

  @Override
  protected void onMultiSelectShown() {
    swipeMenuLayout.setSwipeEnabled(false);
    // Pins the title to the lines it currently lays out while rows are being selected.
    domainText.setMaxLines(domainText.getLineCount());
  }

  @Override
  protected void onMultiSelectHidden() {
    swipeMenuLayout.setSwipeEnabled(true);
    // Same limit that bindEntry applies, so the row looks as it did before multi-select.
    domainText.setMaxLines(itemView.getResources().getInteger(R.integer.tab_item_title_lines_count));
  }

  void bindWithMenu(PasswordEntry entry,
                    boolean isSelectorShown,
                    ContextMenuItemClickListener menuItemClickListener) {
    super.bind(entry, isSelectorShown);
    // Listeners are replaced on every bind so a recycled row reports the entry it now shows, not
    // one bound earlier.
    copyIcon.setOnClickListener(v -> menuItemClickListener.onCopyItemClick(entry));
    showIcon.setOnClickListener(v -> menuItemClickListener.onShowItemClick(entry));
    editIcon.setOnClickListener(v -> menuItemClickListener.onEditItemClick(entry));
    deleteIcon.setOnClickListener(v -> menuItemClickListener.onDeleteItemClick(entry, itemView));
  }
}
