/*
 * Supplies the list of plugins that the manager can enable.
 */
package tech.almevio.plugins;

import java.util.List;

public interface PluginFactory {

  List<Plugin> create();
}
