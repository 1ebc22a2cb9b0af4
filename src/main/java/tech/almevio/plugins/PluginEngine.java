/*
 * Runs plugins for one WebContents. The constructor registers the engine as an observer of that
 * WebContents. Each start or stop of loading passes the URL to every registered plugin whose match
 * accepts it, calling beforeLoading or afterLoading respectively.
 */
package tech.almevio.plugins;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.chromium.content_public.browser.WebContents;
import org.chromium.content_public.browser.WebContentsObserver;

public class PluginEngine extends WebContentsObserver {

  private final List<Plugin> plugins;
  /**
   * Held weakly so the engine does not keep the WebContents alive. Once it is collected, both load
   * callbacks return without calling any plugin.
   */
  private final WeakReference<WebContents> contentsRef;

  public PluginEngine(WebContents webContents) {
    plugins = Collections.synchronizedList(new LinkedList<Plugin>());

    contentsRef = new WeakReference<>(webContents);
    webContents.addObserver(this);
  }

  @Override public void didStartLoading(String url) {
    super.didStartLoading(url);
    final WebContents webContents = contentsRef.get();
    if (webContents == null) {
      return;
    }

    for (Plugin plugin : plugins) {
      if (plugin.match(url)) {
        // The hooks' return values are ignored.
        plugin.beforeLoading(webContents, url);
      }
    }
  }

  @Override public void didStopLoading(String url) {
    super.didStopLoading(url);
    final WebContents webContents = contentsRef.get();
    if (webContents == null) {
      return;
    }

    for (Plugin plugin : plugins) {
      if (plugin.match(url)) {
        plugin.afterLoading(webContents, url);
      }
    }
  }

  public void registerPlugin(Plugin plugin) {
    plugins.add(plugin);
  }

  public void unregisterPlugin(Plugin plugin) {
    //plugins are matched by name
    Plugin toRemove = null;
    for (final Plugin currentPlugin : plugins) {
      if (plugin.getName().equals(currentPlugin.getName())) {
        toRemove = currentPlugin;
        break;
      }
    }

    if (toRemove != null) {
      plugins.remove(toRemove);
    }
  }
}
