/*
 * Loads a script-injecting plugin from the fb_ads asset folder. The constructor reads
 * manifest.json, takes the name plus the URL patterns and script files of the first
 * content_scripts entry, and reads every script into memory. The engine calls match with a URL
 * and, for a matching page, afterLoading, which evaluates each stored script in manifest order.
 * beforeLoading does nothing and reports no work.
 */
package tech.almevio.plugins;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.chromium.content_public.browser.WebContents;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.almevio.webview.js.MarlinScriptInjector;

public class FacebookAdsPlugin implements Plugin {

  private String pluginName;

  /* Scripts to be injected. */
  private List<String> scripts;

  /* Url match predicates that will help to decide whether scripts are to be injected or not. */
  private final List<Pattern> urlPatterns;

  public FacebookAdsPlugin(Context context) throws IOException {
    try {
      // Missing keys or malformed JSON raise JSONException, which is rewrapped below as
      // IOException. A missing asset raises IOException directly from readAsset.
      final JSONObject manifest = new JSONObject(readAsset(context, "manifest.json"));
      //The name field
      pluginName = manifest.getString("name");

      //Site/url matches
      final JSONArray contentScripts = manifest.getJSONArray("content_scripts");
      // Only index 0 of content_scripts is read and later entries are ignored. An empty array
      // throws JSONException here.
      final JSONArray urlMatches = contentScripts.getJSONObject(0).getJSONArray("matches");

      //Scripts to be injected : paths are relative to the plugin's asset folder
      scripts = readAssets(context, contentScripts.getJSONObject(0).getJSONArray("js"));

      urlPatterns = new ArrayList<>(urlMatches.length());
      for (int i = 0; i < urlMatches.length(); i++) {
        // Each entry is compiled as a Java regular expression. An invalid one throws
        // PatternSyntaxException, which the JSON catch below does not handle.
        urlPatterns.add(Pattern.compile(urlMatches.getString(i)));
      }
    } catch (JSONException e) {
      throw new IOException(
          "Cannot parse plugin manifest file in assets at path: " + "fb_ads" + File.separator + "manifest.json",
          e);
    }
  }

  /**
   * Each line is followed by a newline, so a script with lines "a();" and "b();" becomes
   * "a();\nb();\n". The path is relative to fb_ads/.
   */
  private String readAsset(Context context, String path) throws IOException {
    InputStream inputStream = context.getAssets().open("fb_ads/" + path);
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    String currentJsLine;
    StringBuilder code = new StringBuilder();
    while ((currentJsLine = bufferedReader.readLine()) != null) {
      code.append(currentJsLine).append('\n');
    }

    inputStream.close();
    return code.toString();
  }

  private List<String> readAssets(Context context, JSONArray relativePaths) throws JSONException, IOException {
    final List<String> content = new ArrayList<>(relativePaths.length());
    for (int i = 0; i < relativePaths.length(); i++) {
      content.add(readAsset(context, relativePaths.getString(i)));
    }

    return content;
  }

  @Override
  public boolean beforeLoading(WebContents webContents, String url) {
    return false;
  }

  @Override public boolean afterLoading(WebContents webContents, String url) {
    if (webContents == null) {
      // With no WebContents nothing is injected, and false reports that no work was done.
      return false;
    }

    MarlinScriptInjector scriptInjector = new MarlinScriptInjector(webContents);
    for (final String script : scripts) {
      // Scripts run in manifest order, and no callback is passed, so their results are not
      // observed here.
      scriptInjector.evaluateScript(script, false, null);
    }

    return true;
  }

  @Override public String getName() {
    return pluginName;
  }

  @Override public boolean match(String url) {
    for (Pattern urlPattern : urlPatterns) {
      if (urlPattern.matcher(url).matches()) {
        return true;
      }
    }
    return false;
  }
}
