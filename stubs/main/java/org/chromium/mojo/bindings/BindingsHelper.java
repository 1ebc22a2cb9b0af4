// Stand-in for the Chromium engine (not served): equality and hashing of mojo struct fields.
package org.chromium.mojo.bindings;

import java.util.Arrays;
import java.util.Objects;

public class BindingsHelper {
    public static boolean equals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }

    public static int hashCode(Object o) {
        return Arrays.deepHashCode(new Object[] {o});
    }

    public static int hashCode(int i) {
        return i;
    }

    public static int hashCode(long l) {
        return Long.hashCode(l);
    }

    public static int hashCode(boolean b) {
        return Boolean.hashCode(b);
    }
}
