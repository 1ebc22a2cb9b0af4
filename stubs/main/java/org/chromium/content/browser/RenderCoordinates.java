// Stand-in for the Chromium engine (not served): page and scroll sizes.
package org.chromium.content.browser;

public class RenderCoordinates {
    /** Nothing is rendered, so the page is no taller than its view and cannot scroll. */
    public float getMaxVerticalScrollPix() {
        return 0f;
    }
}
