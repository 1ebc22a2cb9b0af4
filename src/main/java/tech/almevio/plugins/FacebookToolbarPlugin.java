/*
 * Loads a script-injecting plugin from the fb_header asset folder. The constructor parses
 * manifest.json for the name, then takes the URL patterns and script list of the first
 * content_scripts entry and reads each script into memory. For a page whose URL passes match,
 * afterLoading evaluates every stored script in manifest order and logs each result. beforeLoading
 * does nothing and returns false.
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

import tech.almevio.app.log.Trace;
import tech.almevio.webview.js.MarlinScriptInjector;

public class FacebookToolbarPlugin implements Plugin {

  private String pluginName;

  /* Scripts to be injected. */
  private List<String> scripts;

  /* Url match predicates that will help to decide whether scripts are to be injected or not. */
  private final List<Pattern> urlPatterns;

  public FacebookToolbarPlugin(Context context) throws IOException {
    try {
      // Malformed JSON or missing keys surface as IOException through the catch below. A missing
      // asset file fails directly in readAsset.
      final JSONObject manifest = new JSONObject(readAsset(context, "manifest.json"));
      //The name field
      pluginName = manifest.getString("name");

      //Site/url matches
      final JSONArray contentScripts = manifest.getJSONArray("content_scripts");
      // Only the first content_scripts entry counts. An empty array throws JSONException here.
      final JSONArray urlMatches = contentScripts.getJSONObject(0).getJSONArray("matches");

      //Scripts to be injected : paths are relative to the plugin's asset folder
      scripts = readAssets(context, contentScripts.getJSONObject(0).getJSONArray("js"));

      urlPatterns = new ArrayList<>(urlMatches.length());
      for (int i = 0; i < urlMatches.length(); i++) {
        // Patterns are Java regular expressions. A bad one throws PatternSyntaxException, which is
        // not caught below.
        urlPatterns.add(Pattern.compile(urlMatches.getString(i)));
      }
    } catch (JSONException e) {
      throw new IOException(
          "Cannot parse plugin manifest file in assets at path: " + "fb_header" + File.separator + "manifest.json",
          e);
    }
  }

  /**
   * Reads fb_header/path line by line and ends each line with '\n', so lines "x();" and "y();"
   * give "x();\ny();\n". Any line terminator that readLine recognises becomes '\n'.
   */
  private String readAsset(Context context, String path) throws IOException {
    InputStream inputStream = context.getAssets().open("fb_header/" + path);
    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
    String currentJsLine;
    StringBuilder code = new StringBuilder();
    while ((currentJsLine = bufferedReader.readLine()) != null) {
      code.append(currentJsLine);
      code.append('\n');
    }

    inputStream.close();
    return code.toString();
  }

  /**
   * Keeps the manifest order, so scripts are later evaluated in the same order they are listed.
   */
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
      // Nothing is injected without WebContents, and false reports that no work was done.
      return false;
    }

    MarlinScriptInjector scriptInjector = new MarlinScriptInjector(webContents);
    for (final String script : scripts) {
      // The callback only logs the evaluation result. Injection does not wait for it.
      scriptInjector.evaluateScript(script, false, s -> Trace.logEvent("JS plugin eval finished with " + s));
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
