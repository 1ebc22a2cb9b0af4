// Stand-in for the Chromium engine (not served): names the C++ namespace of a class's natives.
package org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface JNINamespace {
    String value();
}
