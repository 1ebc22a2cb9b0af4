// Stand-in for the engine's native half of PageMetaData (not served): one metadata reader per web
// contents. Nothing is rendered, so a page has no Open Graph tags.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import java.util.HashMap;
import java.util.Map;

import org.chromium.content_public.browser.WebContents;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.webview.tab.PageMetaData;

@Implements(PageMetaData.class)
public class ShadowPageMetaData {
    private static final Map<WebContents, PageMetaData> byContents = new HashMap<>();

    @RealObject
    private PageMetaData pageMetaData;

    @Implementation
    protected static PageMetaData nativeFromWebContents(WebContents webContents) {
        PageMetaData metaData = byContents.get(webContents);
        if (metaData == null) {
            metaData = ReflectionHelpers.callStaticMethod(PageMetaData.class, "create",
                    from(long.class, Natives.newPointer()));
            byContents.put(webContents, metaData);
        }
        return metaData;
    }

    /** Answers later, once, with an empty image URL and site name. */
    @Implementation
    protected boolean nativeGetOpenGraphData(long pointer) {
        Natives.post(() -> pageMetaData.onMetaDataAvailable("", ""));
        return true;
    }

    @Resetter
    public static void reset() {
        byContents.clear();
    }
}
