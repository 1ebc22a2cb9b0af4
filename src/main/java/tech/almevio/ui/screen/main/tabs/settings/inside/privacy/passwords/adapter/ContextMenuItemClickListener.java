/*
 * Callbacks for a password row's context icons, each given the entry bound to that row; delete
 * also receives the row's view.
 */
package tech.almevio.ui.screen.main.tabs.settings.inside.privacy.passwords.adapter;

import android.view.View;

import tech.almevio.domain.passwords.PasswordEntry;

public interface ContextMenuItemClickListener {

  void onCopyItemClick(PasswordEntry entry);

  void onShowItemClick(PasswordEntry entry);

  void onEditItemClick(PasswordEntry entry);

  void onDeleteItemClick(PasswordEntry entry, View view);

}
