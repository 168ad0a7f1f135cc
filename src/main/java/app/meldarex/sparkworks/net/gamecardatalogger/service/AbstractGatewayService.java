/*
 * Runs ObdCommandJob objects through an unbounded queue that is drained on one worker thread.
 * queueJob numbers each job and adds it, and the subclass's executeQueue consumes jobs on that
 * thread. The thread starts in onCreate and is interrupted in onDestroy, which ends it through the
 * InterruptedException handler.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.ObdCommandJob;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A started service that runs queued OBD jobs one by one on its own thread.
 */
public abstract class AbstractGatewayService extends Service {

    private static final String TAG = "AbstractGatewayService";

    protected BlockingQueue<ObdCommandJob> jobsQueue = new LinkedBlockingQueue<>();
    protected boolean isRunning = false;
    protected long queueCounter = 0;

    /**
     * Started once, in onCreate. A Thread can't be restarted, so each service instance runs the
     * loop at most once.
     */
    private final Thread queueThread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                executeQueue();
            } catch (InterruptedException e) {
                Log.d(TAG, "Queue thread interrupted.");
            }
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        queueThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queueThread.interrupt();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so bindService gets no binder from this service.
        return null;
    }

    public void queueJob(ObdCommandJob job) {
        // Ids start at 1 because the counter is raised before use: the first job gets 1 and the
        // second gets 2.
        queueCounter++;
        job.setId(queueCounter);
        jobsQueue.add(job);
    }

    public boolean queueEmpty() {
        return jobsQueue.isEmpty();
    }

    protected abstract void executeQueue() throws InterruptedException;

    public abstract void startService() throws IOException;

    public abstract void stopService();

    public abstract boolean isRunning();
}
