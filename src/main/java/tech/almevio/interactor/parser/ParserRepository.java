/*
 * Links the remote ParserService with Realm. Domain lists and pages are fetched over the network,
 * processed and upserted, while the local lookups read them back as detached copies. A page
 * response first passes attachImageData, which links body items to their images. Each page then
 * goes through processCodeBlocks and prepareHtmlBreaks before its cleanUrl is set. Realm writes
 * are moved onto the Realm thread scheduler, and domains and loadRemotePage switch back to the IO
 * scheduler afterwards. The ParserDomain table filled by domains() is what isAvailableIw and
 * shouldHandleUrl query.
 */
package tech.almevio.interactor.parser;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tech.almevio.domain.parser.ParserService;
import tech.almevio.domain.parser.auth.request.AuthRequestBody;
import tech.almevio.domain.parser.auth.response.AuthResponse;
import tech.almevio.domain.parser.common.Criteria;
import tech.almevio.domain.parser.common.ImageData;
import tech.almevio.domain.parser.common.SingleCriteria;
import tech.almevio.domain.parser.common.Tag;
import tech.almevio.domain.parser.domains.database.ParserDomain;
import tech.almevio.domain.parser.domains.request.DomainsRequestBody;
import tech.almevio.domain.parser.domains.response.DomainStream;
import tech.almevio.domain.parser.domains.response.DomainsResponse;
import tech.almevio.domain.parser.streams.ItemType;
import tech.almevio.domain.parser.streams.request.SortCriteria;
import tech.almevio.domain.parser.streams.request.StreamRequestBody;
import tech.almevio.domain.parser.streams.response.BodyItem;
import tech.almevio.domain.parser.streams.response.InstantWebPageInfo;
import tech.almevio.domain.parser.streams.response.StreamResponse;
import tech.almevio.interactor.common.rx.OptionalObservable;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.common.storage.RealmProvider;
import tech.almevio.ui.util.CodeUtils;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.util.UrlUtils;

/**
 * 在 UI 和数据层之间实现连接，并以 RxJava 流的形式提供数据
 */
public class ParserRepository {

  /**
   * Remote API used by auth, domains, loadPages and loadRemotePage.
   */
  private final ParserService service;
  /**
   * Supplies the Realm-thread and IO schedulers that the chains switch between.
   */
  private final SchedulersProvider schedulers;

  /**
   * Package-private constructor, so instances are built inside this package, as ParserModule does.
   */
  ParserRepository(final ParserService service, final SchedulersProvider schedulers) {
    this.service = service;
    this.schedulers = schedulers;
  }

  /**
   * 通过将 {@link BodyItem} 的图片 id 与
   * {@link StreamResponse#getImageDataList()} 中的 {@link ImageData} 匹配，
   * 为 {@link BodyItem} 设置图片数据
   *
   * @see ParserService#query(StreamRequestBody)
   */
  private Function<StreamResponse, StreamResponse> attachImageData() {
    // Builds an id-to-ImageData map once. Then, for every body item of every page, it looks up
    // IMAGE items by getImageId and INSTAGRAM items by getInstagramImageId. Other item types and
    // unmatched ids leave the item untouched. If two ImageData entries share an id, the later one
    // in the list wins, because put overwrites.
    return streamResponse -> {
      final List<InstantWebPageInfo> streamItems = streamResponse.getPageInfos();

      final Map<String, ImageData> imagesMap = new HashMap<>();
      final List<ImageData> imageDataList = streamResponse.getImageDataList();

      for (ImageData data : imageDataList) {
        imagesMap.put(data.getImageId(), data);
      }

      for (InstantWebPageInfo instantWebPageInfo : streamItems) {
        final List<BodyItem> bodyItems = instantWebPageInfo.getBodyItems();

        for (BodyItem item : bodyItems) {
          ImageData data = null;

          if (item.getItemType() == ItemType.IMAGE) {
            data = imagesMap.get(item.getImageId());
          } else if (item.getItemType() == ItemType.INSTAGRAM) {
            data = imagesMap.get(item.getInstagramImageId());
          }

          if (data != null) {
            item.setImageData(data);
          }
        }
      }
      // The response is changed in place and the same object is returned.
      return streamResponse;
    };
  }

  /**
   * 处理页面中的代码块
   *
   * @see CodeUtils#processCode(String)
   */
  private Function<InstantWebPageInfo, InstantWebPageInfo> processCodeBlocks() {
    return instantWebPageInfo -> {
      final List<BodyItem> bodyItems = instantWebPageInfo.getBodyItems();
      for (BodyItem item : bodyItems) {
        // 仅处理代码类型并非空的项目
        if (!TextUtils.isEmpty(item.getHtmlText())
            && item.getItemType() == ItemType.CODE) {
          // The processed text replaces the original on the item itself, so the page object is
          // mutated in place.
          item.setHtmlText(CodeUtils.processCode(item.getHtmlText()));
        }
      }
      return instantWebPageInfo;
    };
  }

  /**
   * 处理 HTML 文本中的 BR 标签
   *
   * @see TextUtils#prepareHtmlBrTags(String)
   */
  private Function<InstantWebPageInfo, InstantWebPageInfo> prepareHtmlBreaks() {
    return instantWebPageInfo -> {
      final List<BodyItem> bodyItems = instantWebPageInfo.getBodyItems();
      for (BodyItem item : bodyItems) {
        // 跳过空项
        if (!TextUtils.isEmpty(item.getHtmlText())) {
          // Every item with non-empty HTML, of any item type, has its BR tags rewritten in place.
          item.setHtmlText(TextUtils.prepareHtmlBrTags(item.getHtmlText()));
        }
      }
      return instantWebPageInfo;
    };
  }

  /** 注册应用程序 */
  public Single<AuthResponse> auth(final String googleCode) {
    // The code is wrapped in an AuthRequestBody and sent to service.register. The returned Single
    // comes straight from the service, with no scheduler changes.
    final AuthRequestBody requestBody = new AuthRequestBody(googleCode);
    return service.register(requestBody);
  }

  /**
   * 构建 ParserDomain 实例并更新数据库
   *
   * @see ParserService#domains(DomainsRequestBody)
   */
  public Single<List<ParserDomain>> domains() {
    // Two regex tags, stN and stU, each with the pattern .*, are combined with or into one
    // criteria.
    final Criteria globalCriteria =
        new Criteria.Builder(
            new SingleCriteria.Builder(Tag.newRegexTag("stN", ".*" /* Matches all domains */))
                .build())
            .or(new SingleCriteria.Builder(Tag.newRegexTag("stU", ".*")).build())
            .build();

    // Only the tags, image and name fields are requested for each domain.
    final DomainsRequestBody requestBody =
        new DomainsRequestBody.Builder()
            .withCriteria(globalCriteria)
            .addFieldFilters("tags", "image", "name")
            .build();

    return service.domains(requestBody)
        .map(DomainsResponse::getDomainStreams)
        .map(domainStreams -> {
          final List<ParserDomain> parserDomains = new ArrayList<>();
          // For each stream, the first tag whose isDomainTag is true yields one ParserDomain
          // holding the stream id and that tag's value. break skips the remaining tags, and
          // streams with no such tag are dropped. For example, tags [a, d1, d2], where d1 and d2
          // are domain tags, yield one ParserDomain for d1.
          for (final DomainStream domainStream : domainStreams) {
            for (final String streamTag : domainStream.getTags()) {
              final Tag tag = new Tag(streamTag);
              if (tag.isDomainTag()) {
                final ParserDomain parserDomain =
                    new ParserDomain(domainStream.getId(), tag.getTagValue());
                parserDomains.add(parserDomain);
                break;
              }
            }
          }
          return parserDomains;
        })
        .observeOn(schedulers.getRealmThreadScheduler())
        .doOnSuccess(parserDomains -> {
          // This runs on the Realm thread scheduler because of the preceding observeOn. The whole
          // list is upserted in one transaction before emission moves to the IO scheduler.
          final Realm realm = RealmProvider.getRealmInstance(true);
          realm.executeTransaction(t -> t.insertOrUpdate(parserDomains));
        })
        .observeOn(schedulers.getIOScheduler());
  }

  /**
   * 执行 {@link ParserDomain} 实例的初始装入
   *
   * @return 可观测持有已加载的 {@link ParserDomain} s
   */
  public Single<List<ParserDomain>> initialParserLoading() {
    // Counts the stored ParserDomain rows on the Realm thread scheduler, and the flatMap below
    // uses the result to decide whether to fetch.
    return Single.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      return realm.where(ParserDomain.class).count() == 0;
    })
        .subscribeOn(schedulers.getRealmThreadScheduler())
        .observeOn(schedulers.getIOScheduler())
        .flatMap(isEmpty -> {
          // 只有在数据库中不存在时才执行初始装入
          if (isEmpty) {
            // Only an empty table triggers the remote fetch and save in domains().
            return domains();
          }
          // When domains already exist, the Single emits an empty list, not the stored domains.
          return Single.just(Collections.emptyList());
        });
  }

  /**
   * 检查 URL 是否可通过 Instant Web 打开
   *
   * @return 当且仅当找到匹配的主机名时才为 True
   */
  public boolean isAvailableIw(final String url) {
    // Queries Realm synchronously on the calling thread. It is true when at least one ParserDomain
    // has a url exactly equal to the argument.
    final Realm realm = RealmProvider.getRealmInstance(true);
    return realm.where(ParserDomain.class).equalTo("url", url).count() > 0;
  }

  /** 检查本地页面是否存在 */
  public Single<Boolean> isLocalPageExistsById(final String id) {
    // Emits true when a stored page has this id. With no subscribeOn, the query runs on the
    // subscribing thread.
    return Single.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      return realm.where(InstantWebPageInfo.class)
          .equalTo("id", id)
          .findFirst() != null;
    });
  }

  /** @see #isLocalPageExistsById(String) */
  public Single<Boolean> isLocalPageExistsByUrl(final String url) {
    // Same check as isLocalPageExistsById, but it matches cleanUrl, which loadRemotePage sets to
    // the url it was given without a scheme.
    return Single.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      return realm.where(InstantWebPageInfo.class)
          .equalTo("cleanUrl", url)
          .findFirst() != null;
    });
  }

  /** 按指定的{@code url}本地加载{@link InstantWebPageInfo} */
  public Observable<InstantWebPageInfo> loadLocalPage(final String url) {
    // Matches on cleanUrl and returns a detached copy, or null when no page is stored for that
    // URL.
    return OptionalObservable.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      final InstantWebPageInfo pageInfo =
          realm.where(InstantWebPageInfo.class)
              .equalTo("cleanUrl", url)
              .findFirst();
      if (pageInfo != null) {
        return realm.copyFromRealm(pageInfo);
      } else {
        return null;
      }
    });
  }

  /**
   * Like loadLocalPage, but it looks the page up by its id field.
   */
  public Observable<InstantWebPageInfo> loadLocalPageByDocumentId(
      final String instantWebDocumentId) {
    return OptionalObservable.fromCallable(() -> {
      final Realm realm = RealmProvider.getRealmInstance(true);
      final InstantWebPageInfo pageInfo =
          realm.where(InstantWebPageInfo.class)
              .equalTo("id", instantWebDocumentId)
              .findFirst();
      if (pageInfo != null) {
        return realm.copyFromRealm(pageInfo);
      } else {
        return null;
      }
    });
  }

  /**
   * 通过 Document-ID 加载多个 {@link InstantWebPageInfo}。
   * 如果给定的 ID 中有任何一个不匹配，则本地数据将从传出的数据中排除。
   *
   * @param docIds 文档 id 列表
   * @return 可观测到持有加载的 {@link InstantWebPageInfo}
   */
  public Observable<List<InstantWebPageInfo>> loadMultipleLocalPagesByDocIds(
      final List<String> docIds) {
    // Ids are processed in list order, and ids without a stored page are skipped, so the result
    // can be shorter than docIds. For example, [a, b, c] with only a and c stored gives copies of
    // a and c. A repeated id adds its page twice.
    return OptionalObservable.fromCallable(() -> {
      final List<InstantWebPageInfo> localEntries = new ArrayList<>();
      final Realm realm = RealmProvider.getRealmInstance(true);
      for (String docId : docIds) {
        final InstantWebPageInfo localEntry =
            realm.where(InstantWebPageInfo.class)
                .equalTo("id", docId)
                .findFirst();
        if (localEntry != null) {
          localEntries.add(realm.copyFromRealm(localEntry));
        }
      }
      return localEntries;
    });
  }

  /**
   * 从远程服务加载单个页面，并检查它是否已保存在本地；
   * 出错时返回 {@code false}。
   *
   * @see #isLocalPageExistsById(String)
   * @see #isLocalPageExistsByUrl(String)
   */
  public Single<Boolean> loadPageIfNotExist(final String url) {
    // loadRemotePage fetches and stores the page first. The existence check then runs for the
    // returned page's id. Any error becomes false, including a response with no pages.
    return loadRemotePage(url)
        .observeOn(schedulers.getRealmThreadScheduler())
        .flatMap(instantWebPageInfo -> isLocalPageExistsById(instantWebPageInfo.getId()))
        .onErrorReturnItem(false);
  }

  /**
   * 通过指定 {@param url} 从服务加载多个 {@link InstantWebPageInfo} 实例
   *
   * @param url 用于过滤结果的 URL
   * @param page 要加载的当前页面
   * @param pageSize 要加载的页面大小
   * @return 可观测持有加载的页面列表
   * @see ParserService#query(StreamRequestBody)
   */
  public Single<List<InstantWebPageInfo>> loadPages(
      final String url, final int page, final int pageSize) {
    // The host taken from the url becomes the value of the doN tag that filters the stream query.
    final String host = UrlUtils.hostFromUrl(url);
    final StreamRequestBody requestBody =
        new StreamRequestBody.Builder("542123e5822eac1c4fcce99b")
            .withCriteria(
                new Criteria.Builder(new SingleCriteria.Builder(Tag.newTag("doN", host)).build())
                    .build())
            .fromPage(page)
            .pageCount(pageSize)
            .withSortCriteria(SortCriteria.descDate())
            .build();

    // The response's page list is split into single items, so the per-page processors and the
    // cleanUrl step run on each page separately.
    final Observable<InstantWebPageInfo> streamItemDataSource =
        service
            .query(requestBody)
            .map(attachImageData())
            .map(StreamResponse::getPageInfos)
            .toObservable()
            .flatMap((Function<Iterable<InstantWebPageInfo>, Observable<InstantWebPageInfo>>) Observable::fromIterable)
            .map(processCodeBlocks())
            .map(prepareHtmlBreaks())
        .doOnNext((Consumer<InstantWebPageInfo>) instantWebPageInfo -> {
          // 根据页面 URL 设置清理后的 URL
          instantWebPageInfo.setCleanUrl(UrlUtils.cleanUrl(instantWebPageInfo.getUrl()));
        });

    // toList gathers the processed pages back into one list, which is upserted on the Realm thread
    // scheduler. This Single keeps emitting on that scheduler afterwards.
    return streamItemDataSource
        .toList()
        .observeOn(schedulers.getRealmThreadScheduler())
        .doOnSuccess(instantWebPageInfos -> {
          final Realm realm = RealmProvider.getRealmInstance(true);
          realm.executeTransaction(r -> r.insertOrUpdate(instantWebPageInfos));
        });
  }

  /**
   * 通过指定的{@param url} 从远程加载单个页面
   *
   * @param url 用于过滤结果的 URL
   * @return 可观测持有加载 {@link InstantWebPageInfo}
   * @see ParserService#query(StreamRequestBody)
   */
  public Single<InstantWebPageInfo> loadRemotePage(final String url) {
    final String prefixedUrl = "http://" + url;
    final StreamRequestBody requestBody =
        new StreamRequestBody.Builder("542123e5822eac1c4fcce99b")
            .withCriteria(
                new Criteria.Builder(new SingleCriteria.Builder(Tag.newTag("arS", prefixedUrl)).build())
                    .build())
            .build();
    // Only the first page of the response is kept. An empty page list makes firstOrError fail with
    // NoSuchElementException.
    return service
        .query(requestBody)
        .subscribeOn(schedulers.getIOScheduler())
        .map(attachImageData())
        .map(StreamResponse::getPageInfos)
        .toObservable()
        .flatMap((Function<Iterable<InstantWebPageInfo>, Observable<InstantWebPageInfo>>) Observable::fromIterable)
        .take(1L)
        .firstOrError()
        .map(processCodeBlocks())
        .map(prepareHtmlBreaks())
        .doOnSuccess(instantWebPageInfo -> {
          // 使用传入的 URL 作为清理后的 URL
          instantWebPageInfo.setCleanUrl(url);
        })
        .observeOn(schedulers.getRealmThreadScheduler())
        .doOnSuccess(instantWebPageInfo -> {
          // The processed page is upserted on the Realm thread scheduler, and then emission moves
          // back to the IO scheduler.
          final Realm realm = RealmProvider.getRealmInstance(true);
          realm.executeTransaction(r -> r.insertOrUpdate(instantWebPageInfo));
        })
        .observeOn(schedulers.getIOScheduler());
  }

  /**
   * 确定{@param url}的主机名是否在 Realm 中可用
   *
   * @return 如果给定 URL 的主机名在 Realm 中可用，则为 True
   * @see #isAvailableIw(String)
   * @see UrlUtils#hostFromUrl(String)
   */
  public boolean shouldHandleUrl(final String url) {
    final String domain = UrlUtils.hostFromUrl(url);
    if (url.endsWith(domain)
        || url.endsWith(domain + "/")
        || url.contains(domain + "/?")) {
      // 这个域名本身，我们无法处理
      return false;
    }
    // Only the host is passed on, not the full url, because the stored domain urls are compared
    // for exact equality.
    return isAvailableIw(domain);
  }
}
