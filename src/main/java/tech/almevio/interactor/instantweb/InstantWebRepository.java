/*
 * Reads and writes per-page InstantWebState rows and InstantWebCarouselState rows in Realm. Most
 * methods wrap their query in a lazy RxJava Observable or Single, so the work runs only on
 * subscription, on whichever scheduler the subscriber picks. Reads hand back detached copies made
 * with copyFromRealm. updateInstantWebReadState and updateLastScrolledPosition also push the
 * changed state into one shared PublishSubject. subscribeToInstantWebStateChanges filters that
 * subject by document id, and only subscribers present at emission time see a change.
 */
package tech.almevio.interactor.instantweb;

import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.concurrent.Callable;

import tech.almevio.domain.instantweb.InstantWebCarouselState;
import tech.almevio.domain.instantweb.InstantWebState;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.interactor.common.storage.RealmProvider;
import tech.almevio.ui.util.TextUtils;

/**
 * 类InstantWebRepository实现UI 层和数据层之间的连接，以 RxJava
 * 流的形式提供数据
 */
public class InstantWebRepository {

  /** 用于实时订阅 InstantWebState 修改的 Subject */
  private final PublishSubject<InstantWebState> stateSubject = PublishSubject.create();

  /**
   * 从 Realm 中读取 {@link InstantWebCarouselState}
   *
   * @param state {@link InstantWebCarouselState#stateId} key
   * @return Observable 返回找到的 {@link InstantWebCarouselState}，或者 null(如果没有保存的状态)
   */
  public Observable<InstantWebCarouselState> getIWCarouselState(final long state) {
    return OptionalObservable.fromCallable(() -> {
      // The Realm is obtained inside the callable, on the thread that runs it, because Realm
      // instances and their managed objects are bound to the thread that opened them.
      final Realm realm = RealmProvider.getRealmInstance(true);
      final InstantWebCarouselState carouselState =
          realm.where(InstantWebCarouselState.class).equalTo("stateId", state).findFirst();

      if (carouselState == null) return null;
      // copyFromRealm returns an unmanaged copy, so later edits by the caller do not touch the
      // database and need no transaction.
      return realm.copyFromRealm(carouselState);
    });
  }

  /**
   * 从数据库中读取存储的 InstantWebState。如果找不到这样的状态，将返回默认状态。
   *
   * @param page 页面信息，需要它的 id
   * @return 可观测到持有 read/save 状态
   */
  public Observable<InstantWebState> getInstantWebState(final InstantWebPageInfo page) {
    return OptionalObservable.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      final InstantWebState state =
          realm.where(InstantWebState.class).equalTo("instantWebDocumentId", page.getId()).findFirst();

      // When no row exists, a new unsaved state for this page id is returned, built with 112 and
      // 0. Nothing is written to Realm here.
      if (state == null) return new InstantWebState(page.getId(), 112, 0);
      return realm.copyFromRealm(state);
    });
  }

  /** @see #getInstantWebState(InstantWebPageInfo) */
  public Single<InstantWebState> getInstantWebStateSingle(final InstantWebPageInfo page) {
    // Same lookup and default as getInstantWebState, but it emits exactly one value as a Single.
    return Single.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      final InstantWebState state =
          realm.where(InstantWebState.class).equalTo("instantWebDocumentId", page.getId()).findFirst();

      if (state == null) return new InstantWebState(page.getId(), 112, 0);
      return realm.copyFromRealm(state);
    });
  }

  public Observable<Long> getMaxCarouselStateId() {
    return Observable.fromCallable(
        (Callable<Long>) () -> {
          final Realm realm = RealmProvider.getRealmInstance(true);
          // max returns null on an empty table, and that is mapped to 0. For example, with stored
          // ids 3 and 7 the result is 7.
          final Number number = realm.where(InstantWebCarouselState.class).max("stateId");
          return number == null ? 0 : number.longValue();
        });
  }

  /**
   * 保存页面最新的 TTS 句子索引
   *
   * @param instantWebDocumentId 当前页面的 id
   * @param sentenceIndex 要保存的句子索引
   * @return 可观测持有{@code true} 处理成功后
   */
  public Single<Boolean> saveInstantWebLastTextToSpeechSentence(final String instantWebDocumentId,
      final int sentenceIndex) {
    return Single.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      final InstantWebState state =
          realm.where(InstantWebState.class).equalTo("instantWebDocumentId", instantWebDocumentId).findFirst();

      // The existing managed row is changed inside executeTransaction, because Realm allows writes
      // to managed objects only within a transaction.
      if (state != null) {
        realm.executeTransaction(
            r -> {
              state.setLastTextToSpeechSentence(sentenceIndex);
              r.insertOrUpdate(state);
            });
      } else {
        // With no stored row, a new state is built with 111 and 0, given the sentence index, and
        // then inserted.
        final InstantWebState freshState = new InstantWebState(instantWebDocumentId, 111, 0);
        freshState.setLastTextToSpeechSentence(sentenceIndex);

        realm.executeTransaction(r -> r.insertOrUpdate(freshState));
      }
      return true;
    });
  }

  public Observable<Boolean> saveOrUpdateIWCarouselState(InstantWebCarouselState state) {
    return Observable.fromCallable(
        (Callable<Boolean>) () -> {
          final Realm realm = RealmProvider.getRealmInstance(true);
          final InstantWebCarouselState carouselState =
              realm.where(InstantWebCarouselState.class).equalTo("stateId", state.getStateId()).findFirst();

          // A different object with the same stateId has its fields copied onto the stored managed
          // row, so that row is updated in place. When no row exists, or the argument is that row,
          // the argument is upserted directly.
          if (carouselState != null && state != carouselState) {
            // 将传入的状态复制到已存储的对象上
            realm.executeTransaction(
                r -> {
                  state.copyTo(carouselState);
                  r.insertOrUpdate(carouselState);
                });
          } else {
            realm.executeTransaction(r -> r.insertOrUpdate(state));
          }

          return true;
        });
  }

  /**
   * 订阅可观测到的实时状态
   *
   * @param instantWebDocumentId 需要监视的页面的 id
   * @return 可观测到的状态
   * @see PublishSubject
   */
  public Observable<InstantWebState> subscribeToInstantWebStateChanges(
      final String instantWebDocumentId) {
    // Each subscriber sees only the emissions whose document id matches its own. States emitted
    // before subscribing are not replayed.
    return stateSubject
        .filter((Predicate<InstantWebState>) state ->
            TextUtils.equals(state.getInstantWebDocumentId(), instantWebDocumentId));
  }

  /**
   * 更新 {@link InstantWebState} 读取状态
   *
   * @param state 当前观察的状态
   * @param readState 要保存的 Read-State
   * @return 可观测持有 {@code true}, 处理成功后
   */
  public Observable<Boolean> updateInstantWebReadState(final InstantWebState state, final int readState) {
    return Observable.fromCallable(
        (Callable<Boolean>) () -> {
          final Realm realm = RealmProvider.getRealmInstance(true);
          final InstantWebState instantWebState =
              realm.where(InstantWebState.class).equalTo("instantWebDocumentId", state.getInstantWebDocumentId()).findFirst();

          // With no stored row, nothing is written and false is returned. A stored read state
          // higher than the new one is left unchanged and still reports true. For example, if 2 is
          // stored, a new value of 1 changes nothing, while 3 is saved and emitted.
          if (instantWebState != null) {
            // 已存储的读取状态更高时不做修改
            if (instantWebState.getReadState() > readState) return true;

            realm.executeTransaction(
                r -> {
                  instantWebState.setReadState(readState);
                  // Subscribers receive the deepCopy result rather than the managed row itself.
                  // The emission happens inside the transaction, before insertOrUpdate runs.
                  stateSubject.onNext(instantWebState.deepCopy(instantWebState));
                  r.insertOrUpdate(instantWebState);
                });

            return true;
          }

          return false;
        });
  }

  /**
   * 更新 {@link InstantWebState} 最后位置
   *
   * @return 可观测持有 {@code true}。如果此前没有已存储的状态，则为 {@code false}
   */
  public Observable<Boolean> updateLastScrolledPosition(final String instantWebDocumentId,
      final int lastPosition) {
    return Observable.fromCallable(
        (Callable<Boolean>) () -> {
          final Realm realm = RealmProvider.getRealmInstance(true);
          final InstantWebState state =
              realm.where(InstantWebState.class).equalTo("instantWebDocumentId", instantWebDocumentId).findFirst();

          // With a stored row, the position is set in place, a copy is pushed to subscribers, and
          // true is returned.
          if (state != null) {
            realm.executeTransaction(
                r -> {
                  state.setLastScrolledPosition(lastPosition);
                  stateSubject.onNext(state.deepCopy(state));
                  r.insertOrUpdate(state);
                });
            return true;
          }

          // With no stored row, a new state with 112 and this position is emitted and then saved.
          // The false result tells the caller that a row was created rather than updated.
          final InstantWebState freshState = new InstantWebState(instantWebDocumentId, 112, lastPosition);

          stateSubject.onNext(freshState);

          // 没有现有的状态，创建新状态
          realm.executeTransaction(r -> r.insertOrUpdate(freshState));
          return false;
        });
  }
}
