package tech.almevio.domain.parser.service;

import com.firebase.jobdispatcher.p;
import com.firebase.jobdispatcher.q;

import javax.inject.Inject;

import tech.almevio.app.App;
import tech.almevio.interactor.common.rx.SchedulersProvider;
import tech.almevio.interactor.parser.ParserRepository;

public class ParserJobService extends q {

    /**
     * ParserInitialService also uses this as the tag of the scheduled job.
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
    public boolean onStartJob(p jobParameters) {
        parserRepository.domains()
                .b(schedulersProvider.getIOScheduler())
                .a(schedulersProvider.getMainThreadScheduler())
                .a(domainList -> jobFinished(jobParameters, false), e -> jobFinished(jobParameters, false));
        // Returns true because the job completes later in a callback. Success and error both
        // finish it with false.
        return true;
    }

    @Override
    public boolean onStopJob(p job) {
        return false;
    }

}
