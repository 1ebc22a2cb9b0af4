package tech.almevio.interactor.downloads;

import io.b.d.e_2;
import io.b.i.b_2;

/**
 * Forwards any received value to the subject as an error. A value that is not a Throwable fails
 * the cast.
 */
final class ErrorForwarder implements e_2 {
  private final b_2 subject;

  private ErrorForwarder(b_2 subject) {
    this.subject = subject;
  }

  static e_2 create(b_2 subject) {
    return new ErrorForwarder(subject);
  }

  @Override
  public void accept(Object o) {
    subject.onError((Throwable) o);
  }
}
