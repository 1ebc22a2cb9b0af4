package tech.almevio.ui.common.snackbar;

/**
 * Listener for {@link MarlinSnackBar}. This listener will be invoked
 * when a  MarlinSnackBar is hidden
 *
 */
public interface OnSnackBarHiddenListener {

  /**
   * Invoked when the snackbar is hidden
   */
  void onSnackBarHidden();

}
