/*
 * Immutable record of domain, login and password, plus one mutable selection flag used by the
 * multiselect list.
 */
package tech.almevio.domain.passwords;

import java.io.Serializable;
import java.util.Objects;

import tech.almevio.ui.screen.common.recyclerview.multiselect.SelectableItem;

/**
 * One saved password as the settings screens show it. Two entries are equal when domain, login
 * and password are; the selected flag does not count.
 */
public class PasswordEntry implements SelectableItem, Serializable {

    private final String domain;
    private final String login;
    private final String password;
    /**
     * The only mutable field; it is serialized with the rest but left out of equals and hashCode,
     * so toggling it keeps an entry's place in hashed collections.
     */
    private boolean selected;

    public PasswordEntry(String domain, String login, String password) {
        this.domain = domain;
        this.login = login;
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PasswordEntry)) return false;
        PasswordEntry other = (PasswordEntry) o;
        // Objects.equals lets null fields match: two entries with null logins and equal domain and
        // password are equal.
        return Objects.equals(domain, other.domain) && Objects.equals(login, other.login)
                && Objects.equals(password, other.password);
    }

    @Override
    public int hashCode() {
        return Objects.hash(domain, login, password);
    }
}
