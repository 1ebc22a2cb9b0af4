package tech.almevio.ui.screen.main;

/**
 * Listener for back navigation
 */
public interface OnBackButtonListener {

    /**
     * Callback for back button clicked
     *
     * @return true if event was handled in listener, false otherwise
     */
    boolean onBackPressed();

}
