/*
 * Adapts a PublishSubject into a Throwable consumer that ends the subject with each received
 * error.
 */
package tech.almevio.interactor.downloads;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

final class ErrorForwarder implements Consumer {
  private final PublishSubject subject;

  private ErrorForwarder(PublishSubject subject) {
    this.subject = subject;
  }

  static Consumer<Throwable> create(PublishSubject subject) {
    return new ErrorForwarder(subject);
  }

  @Override
  public void accept(Object o) {
    subject.onError((Throwable) o);
  }
}
