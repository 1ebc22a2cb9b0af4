/*
 * Resumes paused file downloads when the job scheduler starts this job. onStartJob reads every
 * download item on the Realm scheduler and keeps those of type DOWNLOAD_TYPE_FILE in state
 * ITEM_PAUSED. On the main thread it stores them in pendingItems and the job in jobParameters. If
 * the native engine is already initialized, the items are resumed at once; otherwise the service
 * registers as a listener and starts initialization, and the success or failure callback later
 * finishes the held job. Running queries are kept per job so onStopJob and onDestroy can dispose
 * them.
 */
package tech.almevio.domain.downloads.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import tech.almevio.app.App;
import tech.almevio.domain.downloads.DownloadItem;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.downloads.DownloadRepository;
import tech.almevio.ui.util.TextUtils;
import tech.almevio.webview.MarlinNativeInitializer;
import tech.almevio.webview.download.NativeMarlinDownloadManagerService;

public class DownloadsResumptionService extends JobService
        implements MarlinNativeInitializer.MarlinNativeInitializerResultListener {

    public static final String TAG = "Downloads-Resumption-TAG";

    /**
     * Items waiting for native initialization; filled by the query callback and drained by
     * onNativeInitializationSuccessful.
     */
    private final List<DownloadItem> pendingItems = new ArrayList<>();

    /**
     * In-flight repository queries keyed by job; the query callbacks remove their own entry when
     * they run.
     */
    private final Map<JobParameters, Disposable> queries = new HashMap<>();

    /**
     * The single job held open until the native initializer reports back; null when none is
     * waiting.
     */
    private JobParameters jobParameters;

    @Inject
    DownloadRepository downloadRepository;

    @Inject
    SchedulersProvider schedulersProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must run here, before onStartJob uses downloadRepository and
        // schedulersProvider.
        DaggerDownloadsResumptionServiceComponent.builder()
                .appComponent(App.getApp().getAppComponent())
                .build().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing outstanding queries stops their callbacks from touching the service after it
        // is destroyed, and removing the listener drops the initializer singleton's reference to
        // it.
        for (Disposable query : this.queries.values()) {
            query.dispose();
        }
        this.queries.clear();
        MarlinNativeInitializer.getInstance().removeInitializationListener(this);
    }

    @Override
    public void onNativeInitializationFailed() {
        // The held job ends with needsReschedule false.
        if (this.jobParameters != null) {
            super.jobFinished(this.jobParameters, false);
            this.jobParameters = null;
        }
    }

    @Override
    public void onNativeInitializationSuccessful() {
        NativeMarlinDownloadManagerService service = NativeMarlinDownloadManagerService.getInstance();
        // Items whose GUID TextUtils.isEmpty reports as empty cannot be resumed and are skipped.
        for (DownloadItem item: this.pendingItems) {

            String downloadGuid = item.getDownloadGuid();
            if (!TextUtils.isEmpty(downloadGuid)) {
                service.resumeDownload(downloadGuid);
            }
        }
        // Cleared so a later success callback does not resume the same items again.
        this.pendingItems.clear();
        if (this.jobParameters != null) {
            super.jobFinished(this.jobParameters, false);
            this.jobParameters = null;
        }
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        // toList gathers the filtered items until the repository stream completes; for example, a
        // file in the paused state, a page in the paused state and a downloaded file yield a
        // one-item list.
        Disposable query = this.downloadRepository.downloadItems()
                .subscribeOn(this.schedulersProvider.getRealmThreadScheduler())
                .observeOn(this.schedulersProvider.getIOScheduler())
                .flatMap((Function) (Function<Iterable, Observable>) Observable::fromIterable)
                .filter((Predicate<DownloadItem>) item -> item.getItemType() == DownloadItem.DOWNLOAD_TYPE_FILE)
                .filter((Predicate<DownloadItem>) item -> item.getItemState() == DownloadItem.ITEM_PAUSED)
                .toList()
                .toObservable()
                .observeOn(this.schedulersProvider.getMainThreadScheduler())
                .subscribe((Consumer<List<DownloadItem>>) objects -> {
                    this.queries.remove(job);
                    // Nothing to resume, so the job finishes without touching the native engine.
                    if (objects.isEmpty()) {
                        super.jobFinished(job, false);
                        return;
                    }

                    this.pendingItems.clear();
                    this.pendingItems.addAll(objects);
                    // Only one job is tracked, so an earlier job still waiting for initialization
                    // is finished before it is replaced.
                    if (this.jobParameters != null) {
                        super.jobFinished(this.jobParameters, false);
                    }
                    this.jobParameters = job;
                    MarlinNativeInitializer initializer = MarlinNativeInitializer.getInstance();
                    if (initializer.isInialized()) {
                        this.onNativeInitializationSuccessful();
                        return;
                    }
                    // The listener is registered before initNative so the result callback reaches
                    // this service.
                    initializer.addInitializationListener(this);
                    initializer.initNative(DownloadsResumptionService.this.getApplicationContext());

                }, (Consumer<Throwable>) throwable -> {
                    this.queries.remove(job);
                    // On a query error the job ends without rescheduling.
                    super.jobFinished(job, false);
                });
        this.queries.put(job, query);
        // Returning true tells the scheduler the work continues asynchronously; jobFinished is
        // called later from the callbacks.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Disposable query = this.queries.remove(job);
        if (query != null) {
            query.dispose();
        }
        // Returning false asks the scheduler not to reschedule the stopped job.
        return false;
    }
}
