/*
 * Checked exception that carries only a message, with no cause or other state.
 */
package tech.almevio.interactor.common.error;

public class NonFatalError extends Exception {
  public NonFatalError(String message) {
    super(message);
  }
}
