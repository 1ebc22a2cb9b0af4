package tech.almevio.plugins;

import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;

import org.chromium.content_public.browser.WebContents;

import tech.almevio.interactor.common.collections.Collections;
import tech.almevio.webview.tab.MarlinTab;

public class PluginManager {

  private final List<Plugin> allPlugins;
  private final List<Plugin> enabledPlugins;

  private final SharedPreferences preferences;

  // Held weakly: a tab's engine lives as long as the tab's WebContents that observes through it.
  private final Set<PluginEngine> engines = java.util.Collections.newSetFromMap(new WeakHashMap<>());

  @Inject
  public PluginManager(final SharedPreferences preferences, final PluginFactory pluginFactory) {
    allPlugins = new LinkedList<>();
    allPlugins.addAll(pluginFactory.create());

    enabledPlugins = new LinkedList<>();
    this.preferences = preferences;

    // Plugins start disabled. Only those whose preference key is stored as true are enabled at
    // startup.
    for (final Plugin plugin : allPlugins) {
      if (preferences.getBoolean(prefKeyFor(plugin), false)) {
        enabledPlugins.add(plugin);
      }
    }
  }

  /**
   * The key is the plugin name with a fixed prefix. isPluginEnabled(String) builds the same key
   * directly.
   */
  private String prefKeyFor(Plugin plugin) {
    return "PLUGIN_SHARED_PREFS_" + plugin.getName();
  }

  public boolean isPluginEnabled(String pluginName) {
    return preferences.getBoolean("PLUGIN_SHARED_PREFS_" + pluginName, false);
  }

  public boolean isPluginEnabled(Plugin plugin) {
    return preferences.getBoolean(prefKeyFor(plugin), false);
  }

  /**
   * Does nothing when no plugin has that name. Otherwise the choice is saved, so it survives a
   * restart; every engine gets the plugin now, and a later one from registerPluginEngine.
   */
  public void registerPlugin(String pluginName) {
    final Plugin plugin = Collections.findElement(allPlugins, el -> pluginName.equals(el.getName()));
    if (plugin != null && !enabledPlugins.contains(plugin)) {
      for (final PluginEngine engine : engines) {
        engine.registerPlugin(plugin);
      }
      enabledPlugins.add(plugin);
      preferences.edit().putBoolean(prefKeyFor(plugin), true).apply();
    }
  }

  /**
   * Adds an engine for the tab, next to those of earlier tabs, and hands it every currently
   * enabled plugin.
   */
  public void registerPluginEngine(final MarlinTab tab) {
    final WebContents webContents = tab.getWebContents();
    final PluginEngine engine = new PluginEngine(webContents);
    engines.add(engine);
    webContents.addObserver(engine);

    for (final Plugin enabledPlugin : enabledPlugins) {
      engine.registerPlugin(enabledPlugin);
    }
  }

  public void unregisterPlugin(String pluginName) {
    final Plugin plugin = Collections.findElement(allPlugins, el -> pluginName.equals(el.getName()));
    if (plugin != null) {
      for (final PluginEngine engine : engines) {
        engine.unregisterPlugin(plugin);
      }
      enabledPlugins.remove(plugin);
      preferences.edit().putBoolean(prefKeyFor(plugin), false).apply();
    }
  }
}
