package tech.almevio.ui.common.snackbar;

/**
 * Called on undo click, before the bar is dismissed without the hidden listener.
 */
public interface OnSnackBarUndoClickListener {
  /**
   * Action to undo
   */
  void onUndoActionClick();
}
