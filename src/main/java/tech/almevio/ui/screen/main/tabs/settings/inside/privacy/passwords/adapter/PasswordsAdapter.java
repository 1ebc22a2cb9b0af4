/*
 * Lists password entries with search filtering and multi-select. It also wires each row's context
 * icons to one shared listener. sourceItems holds every entry and currentItems holds those passing
 * satisfiesQuery, and both fields come from SelectableAdapter.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import tech.almevio.domain.passwords.PasswordEntry;
import tech.almevio.ui.screen.common.recyclerview.SwipeDismissAdapter;
import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableAdapter;
import tech.almevio.ui.util.TextUtils;

public class PasswordsAdapter
    extends SelectableAdapter<PasswordEntry, PasswordHolder> {

  private final ContextMenuItemClickListener contextMenuListener;

  public PasswordsAdapter(SwipeDismissAdapter.ActionListener<PasswordEntry> dismissListener,
                          ContextMenuItemClickListener contextMenuListener) {
    super(dismissListener);
    this.contextMenuListener = contextMenuListener;
  }

  @Override
  public void onBindViewHolder(PasswordHolder holder,
                               int position) {
    super.onBindViewHolder(holder, position);
    holder.bindWithMenu(currentItems.get(position), isCheckboxesShown(), contextMenuListener);
  }

  @Override
  public PasswordHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    // The adapter itself serves as both the selection listener and the dismiss listener for each
    // holder.
    return PasswordHolder.create(parent, layoutInflater, this, this);
  }

  @Override
  protected boolean satisfiesQuery(PasswordEntry entry,
                                   String query) {
    // An empty query keeps every entry; otherwise the domain or the login must contain it,
    // ignoring case.
    return TextUtils.isEmpty(query) || TextUtils.containsIgnoreCase(entry.getDomain(), query)
        || TextUtils.containsIgnoreCase(entry.getLogin(), query);
  }

  public void updatePassword(int index,
                             PasswordEntry newEntry) {
    // index points into sourceItems, the full list. The old entry is located in the filtered list
    // before it is replaced, because afterwards it could no longer be found there.
    PasswordEntry originalEntry = sourceItems.get(index);
    int globalIndex = currentItems.indexOf(originalEntry);
    sourceItems.set(index, newEntry);
    // When a filter hides the entry, only sourceItems changes and no row is refreshed.
    if (globalIndex >= 0 && globalIndex < currentItems.size()) {
      currentItems.set(globalIndex, newEntry);
      notifyItemChanged(globalIndex);
    }
  }
}
