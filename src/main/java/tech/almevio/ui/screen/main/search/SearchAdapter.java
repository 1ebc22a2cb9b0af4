/*
 * Keeps a full source list and a filtered current list, and the RecyclerView shows the current
 * one. initItems appends to both lists. Each query change refilters the source through the
 * subclass's satisfiesQuery and refreshes the whole list.
 */
package tech.almevio.ui.screen.main.search;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tech.almevio.ui.util.TextUtils;

public abstract class SearchAdapter<T, Holder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Holder>
		implements RecyclerSearchView.SearchQueryListener {

	protected String query;

	/**
	 * After updateCurrentItems it holds the matching source items in source order.
	 */
	protected final List<T> currentItems = new ArrayList<>();
	protected final List<T> sourceItems = new ArrayList<>();

	@Override
	public int getItemCount() {
		return currentItems.size();
	}

	public int getSourceItemsCount() {
		return sourceItems.size();
	}

	protected void clearSearchQuery() {
		query = "";
	}

	/**
	 * Appends rather than replaces, and does not apply the current query. Reporting the insert at
	 * position 0 is right only when both lists were empty beforehand.
	 */
	public void initItems(List<T> items) {
		sourceItems.addAll(items);
		currentItems.addAll(items);
		notifyItemRangeInserted(0, items.size());
	}

	@Override
	public void onSearchQueryChanged(String query) {
		this.query = query;
		updateCurrentItems();
		notifyDataSetChanged();
	}

	protected abstract boolean satisfiesQuery(T item, String query);

	/**
	 * The query goes through TextUtils.defaultIfEmpty with "" before every source item is tested.
	 */
	protected void updateCurrentItems() {
		currentItems.clear();
		query = TextUtils.defaultIfEmpty(query, "");
		for (T item : sourceItems) {
			if (satisfiesQuery(item, query)) {
				currentItems.add(item);
			}
		}
	}
}
