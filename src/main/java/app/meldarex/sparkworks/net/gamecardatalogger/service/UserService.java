/*
 * Replays a fixed sequence of user-input values as local broadcasts, one every five seconds, on a
 * background HandlerThread. After the sequence it stops itself. The service cannot be bound and
 * works only through start commands.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;

public class UserService extends Service {

    public LocalBroadcastManager mLocalBroadcastManager;

    private UserService thisService;

    /**
     * Always throws, so any bindService call to this service fails; only startService reaches it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // Background-priority thread whose looper runs the posted work, keeping the five-second
        // sleeps off the main thread.
        mHandlerThread = new HandlerThread(this.getClass().getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mServiceLooper = mHandlerThread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        thisService = this;
    }

    @Override
    public void onDestroy() {
        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command posts another runnable to the same looper, so repeated starts run
        // their sequences one after another, not in parallel.
        mServiceHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent sensorInputsIntent = new Intent();
                // Thirteen values with a 5000 ms sleep after each one, including the last, take
                // about 65 s per run.
                double[] userInputs = new double[]{0,0.25, 0.5, 1,0.5,1,0,0.25, 0.5, 1,0.5,0.25, 0.5};
                for (int i=0; i<userInputs.length; i++){
                    // The same Intent is reused; each pass overwrites the one extra with the next
                    // value, sent as a string.
                    sensorInputsIntent.setAction("com.my.app.MyCustomService.UserInputs");
                    sensorInputsIntent.putExtra("com.my.app.MyCustomService.SensorsInputs2", String.valueOf(userInputs[i]));
                    mLocalBroadcastManager.sendBroadcast(sensorInputsIntent);
                    try {

                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // stopSelf() with no start id stops the service even if later starts are still
                // queued. onDestroy then quits the HandlerThread.
                stopSelf();
            }
        });
        return START_STICKY;
    }

    public volatile HandlerThread mHandlerThread;
    public ServiceHandler mServiceHandler;
    public Looper mServiceLooper;

    /**
     * Bound to the service looper so that post() runs on the background thread; all work arrives
     * as posted runnables.
     */
    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {

        }
    }
}
