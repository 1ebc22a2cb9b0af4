// Stand-in for the Chromium engine (not served): the body of a POST request.
package org.chromium.content_public.common;

public final class ResourceRequestBody {
}
