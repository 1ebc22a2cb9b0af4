/*
 * Started service that, on each start command, kicks off the repository's initial parser loading
 * and asks the job dispatcher to schedule the recurring ParserJobService. Dependencies are
 * injected in onCreate, which Android calls before onStartCommand.
 */
package tech.almevio.domain.parser.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Trigger;

import timber.log.Timber;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import tech.almevio.app.App;
import tech.almevio.interactor.common.rx.StubConsumer;
import tech.almevio.interactor.parser.ParserRepository;

public class ParserInitialService extends Service {

    /**
     * 3600 seconds, the start of the job's execution window.
     */
    private static final int PERIOD_SECONDS = (int) TimeUnit.HOURS.toSeconds(1);
    /**
     * 60 seconds of slack on top of the period, giving a window from 3600 to 3660 seconds.
     */
    private static final int FLEX_SECONDS = (int) TimeUnit.MINUTES.toSeconds(1);

    @Inject
    ParserRepository parserRepository;

    public static void startService(Context context) {
        context.startService(new Intent(context, ParserInitialService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerParserInitialServiceComponent.builder()
                .appComponent(App.getApp().getAppComponent()).build().inject(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Errors are logged through Timber and do not stop the job scheduling below.
        parserRepository.initialParserLoading()
                .subscribe(new StubConsumer(), Timber::e);
        // Schedule the parser synchronization job
        com.firebase.jobdispatcher.FirebaseJobDispatcher jobDispatcher = new com.firebase.jobdispatcher.FirebaseJobDispatcher(new GooglePlayDriver(this));
        // mustSchedule throws if the dispatcher rejects the job. setReplaceCurrent(false) keeps a
        // job already scheduled under the same tag, so repeated starts do not reset its timer.
        jobDispatcher.mustSchedule(jobDispatcher.newJobBuilder()
                .setService(ParserJobService.class)
                .setTag(ParserJobService.TAG)
                .setLifetime(1)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(PERIOD_SECONDS, PERIOD_SECONDS + FLEX_SECONDS))
                .setReplaceCurrent(false)
                .setConstraints(new int[]{2})
                .build());
        return super.onStartCommand(intent, flags, startId);
    }

}
