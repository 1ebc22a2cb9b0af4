// Stand-in for the Chromium engine (not served): placeholder for associated interfaces, which are not carried.
package org.chromium.mojo.bindings;

public class AssociatedInterfaceNotSupported {
}
