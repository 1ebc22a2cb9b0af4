/*
 * Recurring job that refreshes domains through the repository on the IO scheduler and reports
 * completion to the dispatcher on the main thread. Fields are injected in onCreate before any job
 * starts.
 */
package tech.almevio.domain.parser.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import javax.inject.Inject;

import tech.almevio.app.App;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.parser.ParserRepository;

public class ParserJobService extends JobService {

    /**
     * Shared with ParserInitialService, so the scheduling request and the job use the same
     * identity.
     */
    public static final String TAG = "Parser-Synchronization-TAG";

    @Inject
    ParserRepository parserRepository;

    @Inject
    SchedulersProvider schedulersProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerParserJobServiceComponent.builder()
                .appComponent(App.getApp().getAppComponent()).build().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        parserRepository.domains()
                .subscribeOn(schedulersProvider.getIOScheduler())
                .observeOn(schedulersProvider.getMainThreadScheduler())
                .subscribe(domainList -> jobFinished(jobParameters, false), e -> jobFinished(jobParameters, false));
        // True keeps the job open until jobFinished runs from the subscription; both success and
        // error pass false, so no retry is requested.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // False means a stopped job is not rescheduled.
        return false;
    }

}
