/*
 * Runs scripts through a native evaluator bound to one WebContents and routes results back to Java
 * callbacks. evaluateScript stores each callback under an increasing id and passes that id to
 * native code. Native code later calls onScriptFinished with the result and the id, which finds
 * and runs the stored callback.
 */
package tech.almevio.webview.js;

import java.util.HashMap;
import java.util.Map;

import org.chromium.base.annotations.CalledByNative;
import org.chromium.content_public.browser.WebContents;

public class MarlinScriptInjector {

  // Interface to use for callbacks when you need to evaluate a script
  public interface Callback {
    void onScriptFinished(String jsonResult);
  }

  private int currentCallbackId = 0;
  private final Map<Integer, Callback> callbacks = new HashMap<>();
  private long nativeMarlinScriptInjector;

  public MarlinScriptInjector(WebContents webContents) {
    nativeMarlinScriptInjector = nativeInit(webContents);
    // A zero handle is refused here so that evaluateScript never passes it to native code.
    if (nativeMarlinScriptInjector == 0) {
      throw new IllegalStateException("Native pointer is null");
    }
  }

  private native long nativeInit(WebContents webContents);

  private native void nativeEvaluateScript(
      long nativeMarlinScriptInjector, String script, boolean worldId, int callbackId);

  @CalledByNative
  private void onScriptFinished(String jsonResult, int callbackId) {
    // Ids with no stored entry, such as -1, find nothing, so their results are dropped.
    Callback callback = callbacks.get(callbackId);
    if (callback != null) {
      callback.onScriptFinished(jsonResult);
      // The entry is removed after the call, so each callback runs at most once.
      callbacks.remove(callbackId);
    }
  }

  public void evaluateScript(String script, boolean userAgentWorld, Callback callback) {
    // Calls without a callback send -1. Stored ids start at 0: the first callback gets 0 and the
    // next gets 1.
    int callbackId = -1;
    if (callback != null) {
      callbacks.put(currentCallbackId, callback);
      callbackId = currentCallbackId;
      currentCallbackId++;
    }
    nativeEvaluateScript(nativeMarlinScriptInjector, script, userAgentWorld, callbackId);
  }
}
