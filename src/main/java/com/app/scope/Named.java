/*
 * Declares a single method that supplies a name string for implementors.
 */
package com.app.scope;

public interface Named {
    String getName();
}
