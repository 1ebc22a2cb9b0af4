// Stand-in for the engine's native half of MarlinContextMenuHelper (not served): a long press on
// a page shows the app's context menu; closing it releases the helper, and "download" downloads
// the link.
package tech.almevio.shadows;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.text.TextUtils;

import org.chromium.chrome.browser.contextmenu.ContextMenuParams;
import org.chromium.content.browser.ContentViewCore;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import tech.almevio.context_menu.MarlinContextMenuHelper;

@Implements(MarlinContextMenuHelper.class)
public class ShadowMarlinContextMenuHelper {
    @RealObject
    private MarlinContextMenuHelper helper;
    private ContextMenuParams params;

    /** The engine side of a long press on the page of contentViewCore. */
    public static MarlinContextMenuHelper openContextMenu(ContentViewCore contentViewCore, ContextMenuParams params) {
        MarlinContextMenuHelper helper = ReflectionHelpers.callStaticMethod(MarlinContextMenuHelper.class, "create",
                from(long.class, Natives.newPointer()));
        ShadowMarlinContextMenuHelper shadow = Shadow.extract(helper);
        shadow.params = params;
        ReflectionHelpers.callInstanceMethod(helper, "showContextMenu",
                from(ContentViewCore.class, contentViewCore), from(ContextMenuParams.class, params));
        return helper;
    }

    /** A pointer of 0 means the menu was released already. */
    @Implementation
    protected void nativeOnContextMenuClosed(long pointer) {
        if (pointer != 0) ReflectionHelpers.callInstanceMethod(helper, "destroy");
    }

    @Implementation
    protected void nativeOnStartDownload(long pointer, boolean isLink, boolean isDataReductionProxyEnabled) {
        if (pointer != 0 && isLink && !TextUtils.isEmpty(params.getLinkUrl())) {
            ShadowNativeMarlinDownloadManagerService.startDownload(params.getLinkUrl());
        }
    }
}
