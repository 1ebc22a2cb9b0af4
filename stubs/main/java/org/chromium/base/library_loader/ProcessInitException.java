// Stand-in for the Chromium engine (not served): start-up of the engine failed.
package org.chromium.base.library_loader;

public class ProcessInitException extends Exception {
}
