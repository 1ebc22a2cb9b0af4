/*
 * List entry standing for a time label: it reports itself as a time element, is never selected,
 * and ignores setSelected.
 */
package tech.almevio.ui.screen.main.tabs.adapter;

public class TimeItem implements LinksAdapterItem {
    private final String formattedTime;

    public TimeItem(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        //do nothing
    }

    @Override
    public boolean isTimeElement() {
        return true;
    }
}
