/*
 * Builds the bundled plugins, toolbar first and then ads, and returns whichever of them were
 * constructed.
 */
package tech.almevio.plugins;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import tech.almevio.interactor.common.error.Exceptions;

public class PluginFactoryImpl implements PluginFactory {

  private final Context context;

  public PluginFactoryImpl(final Context context) {
    this.context = context;
  }

  @Override public List<Plugin> create() {
    final List<Plugin> allPlugins = new LinkedList<>();
    FacebookToolbarPlugin fbToolbarPlugin = null;
    FacebookAdsPlugin fbAdsPlugin = null;
    // If the toolbar plugin fails, the ads plugin is never attempted and the list is empty. If
    // only the ads plugin fails, the list holds just the toolbar plugin.
    try {
      fbToolbarPlugin = new FacebookToolbarPlugin(context);
      fbAdsPlugin = new FacebookAdsPlugin(context);
    } catch (Exception e) {
      Exceptions.throwIfDebug(e);
    } finally {
      if (fbToolbarPlugin != null) {
        allPlugins.add(fbToolbarPlugin);
      }

      if (fbAdsPlugin != null) {
        allPlugins.add(fbAdsPlugin);
      }
    }
    return allPlugins;
  }
}
