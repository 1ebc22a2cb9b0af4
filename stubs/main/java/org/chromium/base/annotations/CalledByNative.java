// Stand-in for the Chromium engine (not served): marks methods that native code calls.
package org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface CalledByNative {
}
