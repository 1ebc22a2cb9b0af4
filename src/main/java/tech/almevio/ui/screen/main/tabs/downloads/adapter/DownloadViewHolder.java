/*
 * Shared base for the file and page rows of the downloads list. It binds a DownloadItem and passes
 * the selection and dismiss listeners unchanged to SwipeHolder.
 */
package tech.almevio.ui.screen.main.tabs.downloads.adapter;

import android.view.View;

import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.ui.screen.common.recyclerview.holder.SwipeHolder;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;

abstract class DownloadViewHolder extends SwipeHolder<DownloadItem> {

    DownloadViewHolder(View itemView,
                       OnHolderSelectedListener selectedListener,
                       OnDismissListener<DownloadItem> dismissListener) {
        super(itemView, selectedListener, dismissListener);
    }
}
