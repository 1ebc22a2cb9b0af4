/*
 * DialogFragment that builds a link menu from the URL and text that show() stores in its
 * arguments. The first item opens a tab or sends mail, and the second copies the link. A third
 * item, which copies the link text, exists only when that text is not empty. Clicks and cancel go
 * to whichever host getListenerHost returns at that moment, checked with instanceof each time.
 */
package tech.almevio.ui.screen.tabs.browser.webview.contextmenu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu for a long-pressed link, titled with the link: open in a new tab (or send mail for a
 * mailto: link), copy the link, and copy the link text when there is one. Actions go to the
 * parent fragment (or else the activity) as a LinkContextMenuItemClickListener; cancelling tells
 * it, as a LinkContextMenuListener, that the menu is closed.
 */
public class BrowserContextMenuDialog extends DialogFragment {

    private static final String TAG = "BrowserContextMenuDialog";
    private static final String ARG_LINK_URL = "ARG_LINK_URL";
    private static final String ARG_LINK_TEXT = "ARG_LINK_TEXT";

    /**
     * The arguments go in a Bundle so that the framework can recreate the dialog with the same
     * link after it is destroyed, for example on rotation.
     */
    public static void show(FragmentManager fragmentManager, String linkUrl, String linkText) {
        Bundle args = new Bundle();
        args.putString(ARG_LINK_URL, linkUrl);
        args.putString(ARG_LINK_TEXT, linkText);
        BrowserContextMenuDialog dialog = new BrowserContextMenuDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, TAG);
    }

    /**
     * The parent fragment takes priority when there is one; the activity is the fallback.
     */
    private Object getListenerHost() {
        return getParentFragment() != null ? getParentFragment() : getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String url = getArguments().getString(ARG_LINK_URL);
        final String text = getArguments().getString(ARG_LINK_TEXT);
        // A null URL counts as a normal link.
        final boolean mail = url != null && url.startsWith("mailto:");

        List<String> items = new ArrayList<>();
        items.add(mail ? "Send email" : "Open in new tab");
        items.add("Copy link");
        if (!TextUtils.isEmpty(text)) {
            items.add("Copy link text");
        }

        return new AlertDialog.Builder(getActivity())
                .setTitle(url)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    // A host that does not implement the interface gets no callback, and the click
                    // just closes the dialog.
                    if (!(getListenerHost() instanceof LinkContextMenuItemClickListener)) {
                        return;
                    }
                    LinkContextMenuItemClickListener listener = (LinkContextMenuItemClickListener) getListenerHost();
                    if (which == 0 && mail) {
                        listener.onSendMailClick(url);
                    } else if (which == 0) {
                        listener.onOpenInNewTabClick(url);
                    } else if (which == 1) {
                        listener.onCopyLinkClick(url);
                    } else {
                        // Index 2 exists only when the link text is non-empty, so this branch
                        // always has text to copy.
                        listener.onCopyLinkTextClick(text);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Only a cancel, such as back or a tap outside, reports the menu as closed; picking an
        // item dismisses the dialog without this call.
        if (getListenerHost() instanceof LinkContextMenuListener) {
            ((LinkContextMenuListener) getListenerHost()).onHideContextMenu();
        }
    }
}
