/*
 * Wraps the given minidump and extras files in a MinidumpUploadCallable, returned as a
 * Callable<Integer>.
 */
package tech.almevio.webview.errors.minidump_uploader;

import java.io.File;
import java.util.concurrent.Callable;

public class MinidumpUploadCallableFactory {
  public static Callable<Integer> createMinidumpUploadCallable(File minidumpFile, File extrasFile) {
    return new MinidumpUploadCallable(minidumpFile, extrasFile);
  }
}
