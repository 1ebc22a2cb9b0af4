/*
 * An entry of the links list, which is either a link or a time header.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;

public interface LinksAdapterItem extends SelectableItem {
    boolean isTimeElement();
}
