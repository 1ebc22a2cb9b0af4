// Stand-in for the engine's native half of MarlinScriptInjector (not served): scripts run in a
// page that renders nothing, so each finishes with the JSON value null.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.content_public.browser.WebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.webview.js.MarlinScriptInjector;

@Implements(MarlinScriptInjector.class)
public class ShadowMarlinScriptInjector {
    private static final Map<WebContents, List<String>> scripts = new HashMap<>();

    @RealObject
    private MarlinScriptInjector injector;
    private WebContents webContents;

    @Implementation
    protected long nativeInit(WebContents webContents) {
        this.webContents = webContents;
        return Natives.newPointer();
    }

    @Implementation
    protected void nativeEvaluateScript(long pointer, String script, boolean worldId, int callbackId) {
        scripts.computeIfAbsent(webContents, k -> new ArrayList<>()).add(script);
        Natives.post(() -> ReflectionHelpers.callInstanceMethod(injector, "onScriptFinished",
                from(String.class, "null"), from(int.class, callbackId)));
    }

    /** The scripts run in webContents so far, oldest first. */
    public static List<String> getScripts(WebContents webContents) {
        List<String> run = scripts.get(webContents);
        return run == null ? new ArrayList<>() : run;
    }

    @Resetter
    public static void reset() {
        scripts.clear();
    }
}
