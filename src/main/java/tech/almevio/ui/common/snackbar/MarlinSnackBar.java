package tech.almevio.ui.common.snackbar;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import tech.almevio.R;

/**
 * A SnackBar that can be swiped away and moved above the keyboard.
 */
public class MarlinSnackBar {

  /**
   * Delays in milliseconds for Handler.postDelayed. The delay starts only after the show animation
   * ends, so the bar is on screen for longer than this value.
   */
  public static final long LENGTH_SHORT = 2000;
  public static final long LENGTH_LONG = 3500;

  private final MarlinSnackBarView snackBarView;

  private MarlinSnackBar(MarlinSnackBarView snackBarView) {
    this.snackBarView = snackBarView;
  }

  /**
   * Walks up from v through its View parents. It returns the first FrameLayout whose id is
   * android.R.id.content. Otherwise it returns the outermost FrameLayout seen, because each match
   * overwrites the backup. It returns null if no FrameLayout is found or v is null.
   */
  private static ViewGroup findContentParent(View v) {
    View parent;
    ViewGroup secondaryParent = null;
    do {
      if (v instanceof FrameLayout) {
        if (v.getId() == android.R.id.content) {
          // Fine, we've found the top most layout, return immediately
          return (ViewGroup) v;
        } else {
          // Else, we will keep the found parent as backup and continue searching
          secondaryParent = (ViewGroup) v;
        }
      }

      if (v != null) {
        final ViewParent viewParent = v.getParent();
        // A parent that is not a View, such as the view root, ends the walk.
        parent = viewParent instanceof View ? (View) viewParent : null;
      } else {
        parent = null;
      }

      v = parent;
    } while (parent != null);

    return secondaryParent;
  }

  /**
   * Factory function to create a MarlinSnackBar.
   * The bar is added to the content view (or the outermost FrameLayout)
   * found from the given View.
   *
   * @param view     The view to find a suitable parent from.
   * @param text     The text for the bar
   * @param duration {@link #LENGTH_LONG} or {@link #LENGTH_SHORT}
   * @return A {@link MarlinSnackBar} object
   */
  public static MarlinSnackBar make(@NonNull View view, @NonNull String text, long duration) {
    final ViewGroup parent = findContentParent(view);
    if (parent == null) {
      throw new IllegalArgumentException("No suitable parent found from the given view. "
          + "Please provide a valid view.");
    }

    // attachToRoot is false, so the inflated view itself is returned with the parent's layout
    // params. The layout's root must be a MarlinSnackBarView or this cast throws.
    final MarlinSnackBarView layoutView = (MarlinSnackBarView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.marlin_snackbar, parent, false);

    // include the newly created snackbar view
    layoutView.setText(text);
    layoutView.setSnackBarDuration(duration);
    // The bar is added as the last child, so it draws above its siblings. It stays unanimated
    // until show() is called.
    parent.addView(layoutView);
    return new MarlinSnackBar(layoutView);
  }

  /**
   * Clean things up. {@link MarlinSnackBar} needs to clean the
   * {@link android.os.Handler} it uses.
   */
  public void destroy() {
    // Unschedules the pending hide, drops both listeners and removes the view from its parent.
    snackBarView.destroy();
  }

  /**
   * Only used to handle the case when keyboard is up or down, while SnackBar is already shown
   *
   * @param keyboardOffset  keyboardHeight
   */
  public void onKeyboardHeightChanged(int keyboardOffset, int bottomMargin) {
    snackBarView.onKeyboardHeightChanged(keyboardOffset, bottomMargin);
  }

  public MarlinSnackBar setOnSnackBarHiddenListener(OnSnackBarHiddenListener listener) {
    snackBarView.setOnSnackBarHiddenListener(listener);
    return this;
  }

  public MarlinSnackBar setOnSnackBarUndoClickListener(OnSnackBarUndoClickListener listener) {
    snackBarView.setOnSnackBarUndoClickListener(listener);
    return this;
  }

  /**
   * Display an "undo" button, when clicked, hide the SnackBar immediately
   * and invoke the listener
   *
   * @param resId    res id for the text displayed on the button
   * @param drawable drawable on the left of the text
   * @return this instance
   */
  public MarlinSnackBar setUndoText(@StringRes int resId, @DrawableRes int drawable) {
    snackBarView.setUndoText(resId, drawable);
    return this;
  }

  /**
   * Display an "undo" button, when clicked, hide the SnackBar immediately
   * and invoke the listener
   *
   * @param text     text displayed on the button
   * @param drawable drawable on the left of the text
   * @return this instance
   */
  @Deprecated
  public MarlinSnackBar setUndoText(@NonNull String text, @DrawableRes int drawable) {
    snackBarView.setUndoText(text, drawable);
    return this;
  }

  /**
   * Show the marlin snackbar with an offset. The offset usually
   * is the distance between SnackBar's original bottom, and the
   * top of the keyboard
   *
   * @param keyboardOffset return 0 means keyboard is hidden, otherwise
   *                       keyboard is actually shown. -1 makes no sense at all
   */
  public void show(int keyboardOffset) {
    snackBarView.show(keyboardOffset);
  }

  /**
   * Only show a little "x" icon.
   *
   * @return this instance
   */
  public MarlinSnackBar withCloseIcon() {
    snackBarView.withCloseIcon();
    return this;
  }
}
