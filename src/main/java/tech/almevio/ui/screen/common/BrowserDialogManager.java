/*
 * Drives one MarlinDialogView for two kinds of prompt: a permission request for a host and an
 * offer to save a password for a domain. Each request first sets the three buttons (cancel,
 * negative, positive) with text, icon and click listener, then shows the dialog with a formatted
 * title. Every click hides the dialog before forwarding the choice to the single
 * PermissionsDialogActionsListener. The two prompts overwrite each other's click listeners, so
 * each request binds its own before showing.
 */
package tech.almevio.ui.screen.common;

import android.content.Context;
import android.view.View;

import tech.almevio.R;
import tech.almevio.ui.common.dialog.MarlinDialogView;
import tech.almevio.ui.screen.tabs.browser.webview.PermissionType;

/**
 * Manages the ui state of {@link MarlinDialogView}
 */

public class BrowserDialogManager {

    private final MarlinDialogView dialogView;
    /**
     * Taken from the dialog view in the constructor and used only to format titles.
     */
    private final Context context;

    private final PermissionsDialogActionsListener actionsListener;

    /**
     * Type from the latest permissionRequested call, starting as UNKNOWN; every permission
     * callback reports it, and savePasswordRequested leaves it unchanged.
     */
    private PermissionType currentPermission = PermissionType.UNKNOWN;

    public BrowserDialogManager(MarlinDialogView dialogView, PermissionsDialogActionsListener permissionsActionsListener) {
        this.dialogView = dialogView;
        this.actionsListener = permissionsActionsListener;

        context = dialogView.getContext();
    }

    /**
     * Each listener reads currentPermission at click time, not at binding time.
     */
    private void bindDialogButtons() {
        dialogView.setOnCancelButtonClickListener(view -> {
            dialogView.hide();
            actionsListener.onPermissionDialogDismissClicked(currentPermission);
        }).setOnNegativeButtonClickListener(view -> {
            dialogView.hide();
            actionsListener.onPermissionDialogNegativeClicked(currentPermission);
        }).setOnPositiveButtonClickListener(view -> {
            dialogView.hide();
            actionsListener.onPermissionDialogPositiveClicked(currentPermission);
        });
    }

    private void setLocationButtons() {
        dialogView.setCancelButton(R.string.location_request_dialog_cancel_text, R.drawable.later_icon);
        dialogView.setNegativeButton(R.string.location_request_dialog_negative_text, R.drawable.ic_geolocation_off_icon);
        dialogView.setPositiveButton(R.string.location_request_dialog_positive_text, R.drawable.ic_geolocation_icon);
    }

    private void setSavePasswordButtons() {
        dialogView.setCancelButton(R.string.save_password_dialog_cancel_text, R.drawable.later_icon);
        dialogView.setPositiveButton(R.string.save_password_dialog_positive_text, R.drawable.save_password_icon);
        dialogView.setNegativeButton(R.string.save_password_dialog_negative_text, R.drawable.dont_save_password_icon);

        // Replaces the permission listeners, which is why permissionRequested binds them again on
        // every call.
        dialogView.setOnCancelButtonClickListener(view -> {
            dialogView.hide();
            actionsListener.onSavePasswordDismissClicked();
        }).setOnPositiveButtonClickListener(view -> {
            dialogView.hide();
            actionsListener.onSavePasswordPositiveClicked();
        })
                .setOnNegativeButtonClickListener(view -> {
                    dialogView.hide();
                    actionsListener.onSavePasswordNegativeClicked();
                });
    }

    /**
     * @param dismissAsOk true if the listener should be notified of a permission dialog dismiss. Otherwise the dialog is only hidden
     */
    public void hideDialog(boolean dismissAsOk) {
        dialogView.hide();

        // The callback carries currentPermission even when the dialog on screen was a
        // save-password prompt.
        if (dismissAsOk) {
            actionsListener.onPermissionDialogDismissClicked(currentPermission);
        }
    }

    public boolean isBrowserDialogVisible() {
        return dialogView.getVisibility() == View.VISIBLE;
    }

    public void permissionRequested(PermissionType type, String host) {
        // Stored before binding so the new listeners report this type.
        currentPermission = type;

        bindDialogButtons();

        // Only FINE_LOCATION sets buttons and shows the dialog; for any other type the stored type
        // and listeners change but nothing is shown.
        switch (type) {
            case FINE_LOCATION:
                setLocationButtons();

                String title = context.getString(R.string.location_request_dialog_title, host);
                dialogView.show(title);
                break;
        }
    }

    public void savePasswordRequested(String domain) {
        setSavePasswordButtons();

        dialogView.show(context.getString(R.string.save_password_dialog_title, domain));
    }

    /**
     * Shows the text with whatever buttons and listeners the last request set.
     */
    public void showDialog(String text) {
        dialogView.show(text);
    }

    /**
     * The permission methods get their type from currentPermission; the save-password methods take
     * no arguments.
     */
    public interface PermissionsDialogActionsListener {
        void onPermissionDialogDismissClicked(PermissionType permissionType);

        void onPermissionDialogNegativeClicked(PermissionType permissionType);

        void onPermissionDialogPositiveClicked(PermissionType permissionType);

        void onSavePasswordDismissClicked();

        void onSavePasswordNegativeClicked();

        void onSavePasswordPositiveClicked();
    }
}
