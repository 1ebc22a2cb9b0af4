package tech.almevio.plugins;

import org.chromium.content_public.browser.WebContents;

/**
 * PluginEngine calls these hooks only for urls where match returns true, and it ignores their
 * return values.
 */
public interface Plugin {

  /**
   * Event hook triggered before url loading starts.
   *
   * @param webContents webContents to be used for JS injection/evaluation
   * @param url the url that will be loaded
   * @return true if the plugin did any work
   */
  boolean beforeLoading(WebContents webContents, String url);

  /**
   * Event hook triggered after url loading finished.
   *
   * @param webContents webContents to be used for JS injection/evaluation
   * @param url the loaded url that finished loading
   * @return true if the plugin did any work
   */
  boolean afterLoading(WebContents webContents, String url);

  /**
   * Get plugin name. Plugins are looked up and unregistered by this name, so it should be different for each plugin.
   * @return the name of this plugin.
   */
  String getName();

  /**
   * @param url url
   * @return true if this plugin applies to the given url.
   */
  boolean match(String url);
}
