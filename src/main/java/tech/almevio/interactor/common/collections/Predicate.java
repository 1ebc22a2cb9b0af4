package tech.almevio.interactor.common.collections;

/**
 * Single-method test that decides whether a candidate passes.
 */
public interface Predicate<T> {
  /**
   * Tests the given candidate.
   *
   * @param candidate the input
   * @return true if the candidate passes the test, false otherwise
   */
  boolean test(T candidate);
}
