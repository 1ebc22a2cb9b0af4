/*
 * Shows a list body item by handing all the work to InstantWebNumericListView.bindList on each
 * bind, passing the item, the inflater, the link listener, and a size multiplier.
 */
package tech.almevio.ui.screen.tabs.instantweb.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tech.almevio.R;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.ui.screen.common.text.OnLinkClickListener;
import tech.almevio.ui.screen.tabs.instantweb.view.InstantWebNumericListView;
import tech.almevio.ui.util.ViewUtil;

public class ListHolder extends InstantWebViewHolder {

    private final InstantWebNumericListView numericListView;
    /**
     * Kept only so that it can be passed to bindList on every bind.
     */
    private final LayoutInflater inflater;
    private final OnLinkClickListener linkListener;
    /**
     * Receives the textSize given to create. Unlike in the other holders, it is not applied in the
     * constructor but passed along on each bind.
     */
    private final int multiplier;

    private ListHolder(View view, LayoutInflater inflater, OnLinkClickListener linkListener,
                       int multiplier) {
        super(view);
        numericListView = ViewUtil.findViewById(view, R.id.instant_web_numeric_list);
        this.inflater = inflater;
        this.linkListener = linkListener;
        this.multiplier = multiplier;
    }

    public static ListHolder create(ViewGroup parent, LayoutInflater inflater,
                                    OnLinkClickListener clickListener, int textSize) {
        View itemView = inflater.inflate(R.layout.instant_web_list_layout, parent, false);
        return new ListHolder(itemView, inflater, clickListener, textSize);
    }

    @Override
    public void bind(BodyItem item) {
        numericListView.bindList(item, inflater, linkListener, multiplier);
    }
}
