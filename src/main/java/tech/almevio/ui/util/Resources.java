/*
 * Reads a float value stored as a resource, for values such as fractions kept alongside
 * dimensions.
 */
package tech.almevio.ui.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Utility functions for getting resources.
 */
public final class Resources {

    private Resources() {
    }

    public static float getFloatFromDimens(Context context, int id) {
        TypedValue val = new TypedValue();
        // Passing true resolves resource references first. getFloat reinterprets the raw data, so
        // the resource must be of float type.
        context.getResources().getValue(id, val, true);
        return val.getFloat();
    }

}
