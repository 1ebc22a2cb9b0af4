/*
 * Interface for objects that accept a KeyboardHeightProvider through a setter.
 */
package tech.almevio.ui.util.keyboard;

public interface KeyboardHeightProviderManager {
    void setKeyboardHeightProvider(KeyboardHeightProvider provider);
}
