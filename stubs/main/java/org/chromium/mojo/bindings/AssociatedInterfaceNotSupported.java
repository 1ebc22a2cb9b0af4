// Stand-in for the Chromium engine (not served): mojo associated interface placeholder.
package org.chromium.mojo.bindings;

public class AssociatedInterfaceNotSupported {
}
