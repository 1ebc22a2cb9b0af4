/*
 * Binds one downloaded-file row in the downloads list: an icon coloured by file type, the file
 * name, a size or progress line, and an optional remaining-time label. The static create inflates
 * the row layout, and the private constructor looks up the child views once so that binding only
 * sets values. onBind forwards each DownloadItem to bindItem, which reads the item's path, state,
 * sizes and progress. applyFileTypeIcon asks the FileTypesProvider for an integer type code and
 * picks drawables from it. Showing multi-select turns swiping off and hiding it turns swiping back
 * on, each after the base class runs.
 */
package tech.almevio.ui.screen.main.tabs.downloads.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import tech.almevio.R;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.ui.screen.common.recyclerview.multiselect.OnHolderSelectedListener;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;
import tech.almevio.ui.screen.common.recyclerview.swipemenu.OnDismissListener;
import tech.almevio.ui.screen.common.text.FontTextView;
import tech.almevio.ui.util.BytesFormatter;
import tech.almevio.ui.util.DateTimeUtils;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.ui.util.ViewUtil;

class DownloadFileViewHolder extends DownloadViewHolder {

    /**
     * Maps a file path to the integer code that applyFileTypeIcon switches on; it is supplied
     * through create.
     */
    private final FileTypesProvider fileTypesProvider;

    private final ImageView fileIconView;

    private final FontTextView fileNameView;

    private final FontTextView fileSizeView;

    private final FontTextView remainingTimeView;

    private final ProgressBar progressView;

    private DownloadFileViewHolder(View itemView,
                                   FileTypesProvider fileTypesProvider,
                                   OnHolderSelectedListener selectedListener,
                                   OnDismissListener<DownloadItem> dismissListener) {
        super(itemView, selectedListener, dismissListener);
        fileIconView = ViewUtil.findViewById(itemView, R.id.download_file_item_image);
        fileNameView = ViewUtil.findViewById(itemView, R.id.download_file_item_name);
        fileSizeView = ViewUtil.findViewById(itemView, R.id.download_file_item_size);
        remainingTimeView = ViewUtil.findViewById(itemView, R.id.download_file_item_remaining_time);
        progressView = ViewUtil.findViewById(itemView, R.id.download_file_item_progress);
        this.fileTypesProvider = fileTypesProvider;
    }

    /**
     * Inflates with attachToRoot false, so the RecyclerView adds the row itself while the parent
     * still supplies layout parameters.
     */
    public static DownloadFileViewHolder create(ViewGroup parent,
                                                LayoutInflater inflater,
                                                FileTypesProvider fileTypesProvider,
                                                OnHolderSelectedListener selectedListener,
                                                OnDismissListener<DownloadItem> dismissListener) {
        View itemView = inflater.inflate(R.layout.download_file_item, parent, false);
        return new DownloadFileViewHolder(itemView, fileTypesProvider, selectedListener, dismissListener);
    }

    /**
     * Sets the icon's background and image from the file type code. If the item has no file path
     * it returns without touching either, which is why bindItem clears the image first.
     */
    private void applyFileTypeIcon(DownloadItem download) {
        if (TextUtils.isEmpty(download.getFilePath())) {
            return;
        }
        int iconResId;
        // Blue is the starting background, and only types 4 and 6 keep it; every other case,
        // including the default, replaces it.
        int iconBackgroundResId = R.drawable.marlin_list_preview_blue;
        switch (fileTypesProvider.getFileType(download.getFilePath())) {
            case 0:
                iconBackgroundResId = R.drawable.marlin_list_preview_yellow;
                iconResId = R.drawable.ic_archive_white_32dp;
                break;
            case 1:
                iconBackgroundResId = R.drawable.marlin_list_preview_teal;
                iconResId = R.drawable.ic_torrent_white_32dp;
                break;
            case 2:
                iconBackgroundResId = R.drawable.marlin_list_preview_indigo;
                iconResId = R.drawable.ic_video_white_32dp;
                break;
            case 3:
                iconBackgroundResId = R.drawable.marlin_list_preview_purple;
                iconResId = R.drawable.ic_audio_white_32dp;
                break;
            case 6:
                iconResId = R.drawable.ic_image_white_32dp;
                break;
            case 4:
                iconResId = R.drawable.ic_document_white_32dp;
                break;
            case 5:
                iconBackgroundResId = R.drawable.marlin_list_preview_green;
                iconResId = R.drawable.ic_table_white_32dp;
                break;
            case 7:
                iconBackgroundResId = R.drawable.marlin_list_preview_pink;
                iconResId = R.drawable.ic_app_white_32dp;
                break;
            // Any code not matched above lands here and gets the yellow background with the
            // unknown-file icon.
            default:
                iconBackgroundResId = R.drawable.marlin_list_preview_yellow;
                iconResId = R.drawable.ic_unknown_white_32dp;
                break;
        }
        fileIconView.setBackground(ContextCompat.getDrawable(itemView.getContext(), iconBackgroundResId));
        fileIconView.setImageResource(iconResId);
    }

    /**
     * State 1, or state 3 with a file size of 0, shows only the total size and hides the progress
     * bar. Any other state shows downloaded and total sizes together with the bar. The
     * remaining-time label is shown only in state 3.
     */
    protected void bindItem(DownloadItem download) {
        // Clears the old image first because applyFileTypeIcon sets nothing for an empty path, and
        // a reused holder would otherwise keep the previous item's icon.
        fileIconView.setImageDrawable(null);
        applyFileTypeIcon(download);
        fileNameView.setText(download.getFileName());
        // Swipe-to-delete is switched on again for every bound row.
        swipeMenuLayout.setSwipeToDeleteEnabled(true);
        if (download.getItemState() == 1
            || (download.getItemState() == 3 && download.getFileSize() == 0)) {
            fileSizeView.setText(BytesFormatter.formatFileSize(itemView.getContext(), download.getFileSize()));
            progressView.setVisibility(View.GONE);
        } else {
            // Example: with 5242880 of 20971520 bytes downloaded, both counts are formatted and
            // passed as the two arguments of download_file_size_current_progress, and
            // getDownloadProgress sets the bar.
            String downloadedSize = BytesFormatter.formatFileSize(itemView.getContext(), download.getDownloadedSize());
            String totalSize = BytesFormatter.formatFileSize(itemView.getContext(), download.getFileSize());
            fileSizeView.setText(itemView.getResources().getString(R.string.download_file_size_current_progress, downloadedSize, totalSize));
            progressView.setProgress(download.getDownloadProgress());
            progressView.setVisibility(View.VISIBLE);
        }
        if (download.getItemState() == 3) {
            // The remaining time comes from the item in milliseconds and is formatted against the
            // row's context.
            remainingTimeView.setText(DateTimeUtils.formatRemainingTime(itemView.getContext(), download.getRemainingLoadingTimeMillis()));
            remainingTimeView.setVisibility(View.VISIBLE);
        } else {
            remainingTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBind(DownloadItem item) {
        bindItem((DownloadItem) item);
    }

    @Override
    protected void onMultiSelectShown() {
        super.onMultiSelectShown();
        // Swiping stays off while multi-select is shown; onMultiSelectHidden turns it back on.
        swipeMenuLayout.setSwipeEnabled(false);
    }

    @Override
    protected void onMultiSelectHidden() {
        super.onMultiSelectHidden();
        swipeMenuLayout.setSwipeEnabled(true);
    }
}
