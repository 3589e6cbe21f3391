/*
 * Schedules NotificationWorker runs through androidx WorkManager, each requiring a network
 * connection and carrying one shared tag. The one-time path cancels all of the app's work before
 * queueing a single delayed run. The periodic path queues unique repeating work and, while the
 * context's lifecycle lasts, logs status changes of tagged jobs.
 */
package com.landalin.adverts.notifications;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    /**
     * Both requests carry this tag, and the periodic path also uses it as the unique work name, so
     * the observer sees jobs from either method.
     */
    private static final String WORKER_TAG = "not_worker";


    /**
     * WorkManager raises periodic intervals below its 15-minute minimum to that minimum, so a
     * value of 1 gives a 15-minute period.
     */
    private static final int WORK_PERIOD_MINUTES = 1;

    /**
     * Метод, который однократно запускает NotificationWorker с задержкой в одну минуту,
     * предварительно отменяя все ранее поставленные задачи. Задача выполняется только при
     * наличии подключения к сети.
     * @param context - контекст, имя класса которого передаётся в воркер
     */
    public static void initOneTimeWorker(Context context) {
        Data inputData = new Data.Builder().putString("class_name", context.getClass().getName()).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(NotificationWorker.class).setInitialDelay(1L, TimeUnit.MINUTES)
                        .setConstraints(constraints).setInputData(inputData).addTag(WORKER_TAG).build();
        final androidx.work.WorkManager workerManager = androidx.work.WorkManager.getInstance(context);

        // Cancelling precedes enqueue so the new request survives; it clears all of the app's
        // work, including periodic work, not only tagged jobs.
        workerManager.cancelAllWork();
        workerManager.enqueue(oneTimeWorkRequest);

        Log.d("doWork", "doWork: start");
    }


    public static void stopAllWorkers(Context context) {
        final androidx.work.WorkManager workerManager = androidx.work.WorkManager.getInstance(context);
        // This also removes the unique periodic work, so a later initPeriodicWorker call queues it
        // anew.
        workerManager.cancelAllWork();
    }

    /**
     * Метод, который запускает работу в NotificationWorker в цикле с заданной периодичностью.
     * @param context - контекст, который также должен быть LifecycleOwner для наблюдения за статусом задач
     */
    public static void initPeriodicWorker(Context context) {
        String text = "Викторина ждет тебя, ты близок к победе!";
        Data inputData = new Data.Builder().putString("messsage", text).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        PeriodicWorkRequest periodicWorkRequest =
                new PeriodicWorkRequest.Builder(NotificationWorker.class, WORK_PERIOD_MINUTES, TimeUnit.MINUTES,
                        0, TimeUnit.MINUTES).setConstraints(constraints).setInitialDelay(1L, TimeUnit.MINUTES)
                        .setInputData(inputData).addTag(WORKER_TAG).build();
        final androidx.work.WorkManager workerManager = androidx.work.WorkManager.getInstance(context);

        // Если задачи прекратят работу из-за проблем, нужно их разглядеть. Собираем информацию по тегу.
        Observer observer = workInfos -> {
            // The observer is a raw type, so the value arrives as Object and each element is cast
            // separately.
            List list = (List) workInfos;
            StringBuilder wrkMsg = new StringBuilder();
            int cntr = 0;

            if (list != null) {
                for (Object elem : list) {
                    WorkInfo wi = (WorkInfo) elem;
                    // Each job adds, for example, " \n0. <id> [<tags>] ENQUEUED "; an empty list
                    // logs an empty string.
                    wrkMsg.append(" \n").append(cntr++).append(". ").
                            append(wi.getId()).append(" ").append(wi.getTags()).
                            append(" ").append(wi.getState()).append(" ");
                }
            }

            Log.e("WRK status", wrkMsg.toString());
        };

        final LiveData<List<WorkInfo>> statuses =
                workerManager.getWorkInfosByTagLiveData(WORKER_TAG);
        // A context that is not a LifecycleOwner throws ClassCastException here, before any work
        // is queued.
        statuses.observe((LifecycleOwner)context, observer);

        // With KEEP, work already pending or running under this name stays and the new request is
        // discarded, so repeated calls don't restart the schedule.
        workerManager.enqueueUniquePeriodicWork(WORKER_TAG, ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);

    }

}
