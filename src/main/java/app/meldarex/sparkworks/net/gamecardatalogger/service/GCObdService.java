/*
 * Keeps an OBD-II Bluetooth link open and polls the vehicle through the job queue inherited from
 * AbstractGatewayService. Broadcasts select the adapter and set started; a Timer ticking every 50
 * ms then opens the socket, queues the adapter setup commands, and afterwards queues a batch of
 * speed, RPM, throttle and fuel commands whenever the queue is empty and the configured interval
 * has passed. executeQueue takes jobs one at a time, runs them over the socket and broadcasts
 * results by command name, along with a one-minute throughput count. The started and readData
 * flags gate what the timer does, and a STOP broadcast clears the queue and closes the socket.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.GCObdExtra;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ObdCommandJob;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;
import app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands.FuelConsumptionCommandsProvider;
import app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands.RPMCommand;
import app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands.SpeedCommand;
import app.meldarex.sparkworks.net.gamecardatalogger.util.obd.commands.ThrottlePositionCommand;

import com.github.pires.obd.commands.ObdCommand;
import com.github.pires.obd.commands.protocol.AvailablePidsCommand_01_20;
import com.github.pires.obd.commands.protocol.AvailablePidsCommand_21_40;
import com.github.pires.obd.commands.protocol.AvailablePidsCommand_41_60;
import com.github.pires.obd.commands.protocol.EchoOffCommand;
import com.github.pires.obd.commands.protocol.LineFeedOffCommand;
import com.github.pires.obd.commands.protocol.ObdResetCommand;
import com.github.pires.obd.commands.protocol.SelectProtocolCommand;
import com.github.pires.obd.commands.protocol.TimeoutCommand;
import com.github.pires.obd.enums.ObdProtocols;
import com.github.pires.obd.exceptions.NoDataException;
import com.github.pires.obd.exceptions.UnsupportedCommandException;
import com.pixplicity.easyprefs.library.Prefs;
import com.splunk.mint.Mint;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListSet;

public class GCObdService extends AbstractGatewayService {

    private static final String TAG = "GCObdService";
    private final Map<String, String> commandResult = new HashMap<>();
    private BluetoothDevice dev = null;
    private BluetoothSocket sock = null;
    /**
     * Time in ms when the last data batch was queued; the interval check measures from here.
     */
    private long lastScanTime;
    /**
     * Minimum gap in ms between data batches, from the "obd_interval" preference (0 when unset) or
     * a CHANGE_PERIOD broadcast.
     */
    private int scannBackoffTime;
    private Timer timer;
    private GCObdService thisService;
    private FuelConsumptionCommandsProvider fuelConsumptionCommandsProvider;
    /**
     * Set by a device selection and cleared by STOP; while false the timer makes no connection
     * attempts.
     */
    private boolean started = false;
    /**
     * False from the start of a connection attempt until the setup commands are queued, so the
     * timer never queues data commands ahead of them.
     */
    private boolean readData = false;
    /**
     * Times in ms of finished jobs from the last minute; see generateThroughput.
     */
    ConcurrentSkipListSet<Long> values = new ConcurrentSkipListSet<>();

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            switch (action) {
                case "app.meldarex.sparkworks.net.meldarex.obd.CHANGE_PERIOD":
                    Log.i(TAG, "OBD_CHANGE_PERIOD_ACTION");
                    Bundle extras = intent.getExtras();
                    // The period arrives as a string; a non-numeric value makes parseInt throw
                    // inside the receiver, as do missing extras.
                    String time = (String) (extras.get("time"));
                    scannBackoffTime = Integer.parseInt(time);
                    Prefs.putInt("obd_interval", scannBackoffTime);
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.STOP":
                    // Clearing started keeps the timer from reconnecting once stopService has
                    // closed the socket.
                    started = false;
                    Log.i(TAG, "STOP_ACTION");
                    thisService.stopService();
                    break;
                case "app.meldarex.sparkworks.net.meldarex.obd.SELECT":
                    // Only the device is recorded; the timer makes the connection on its next
                    // tick.
                    dev = (BluetoothDevice) intent.getExtras().get("device");
                    started = true;
                    break;
                case "obd_selected_address":
                    String address = intent.getStringExtra("obd");
                    Log.d(TAG, String.valueOf(address));
                    // A missing address is ignored, leaving started and the previous device as
                    // they were.
                    if (address != null) {
                        started = true;
                        final BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
                        final BluetoothAdapter mBtAdapter = bluetoothManager.getAdapter();
                        dev = mBtAdapter.getRemoteDevice(address);
                    }
                    break;
            }
        }
    };

    @Override
    public void startService() throws IOException {
        Log.d(TAG, "Starting service..");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.START");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.STOP");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.obd.SELECT");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.obd.CHANGE_PERIOD");
        actionFilter.addAction("obd_selected_address");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.actionReceiver, actionFilter, ServiceUtils.RECEIVER_PERMISSION, null);
        }

        thisService = this;
        // The default of 0 lets a new batch follow as soon as the queue drains.
        scannBackoffTime = Prefs.getInt("obd_interval", 0);
        lastScanTime = System.currentTimeMillis();
        fuelConsumptionCommandsProvider = new FuelConsumptionCommandsProvider();
        timer = new Timer();
        // Runs on the Timer's single thread, so a slow connection attempt delays later ticks, and
        // with a fixed rate the missed ticks then run back to back. Without a connected socket it
        // tries to connect only when started; with one it waits for readData.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (sock == null || !sock.isConnected()) {
                    if (!started)
                        return;
                    startObdConnection();
                } else {
                    if (!readData) {
                        return;
                    }
                    // Sent on every tick of a live, set-up connection, about twenty times a
                    // second.
                    ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.commands.count.UPDATE", "count", (jobsQueue.size()));
                    // Example: with scannBackoffTime 2000 and a batch queued at t = 10000, ticks
                    // up to 12000 skip; the first tick after 12000 queues again, and then only if
                    // queueEmpty() is true.
                    if (System.currentTimeMillis() - lastScanTime > scannBackoffTime) {
                        if (queueEmpty()) {
                            lastScanTime = System.currentTimeMillis();

                            queueJob(new ObdCommandJob(new SpeedCommand()));
                            queueJob(new ObdCommandJob(new RPMCommand()));
                            queueJob(new ObdCommandJob(new ThrottlePositionCommand()));

                            for (ObdCommand command : fuelConsumptionCommandsProvider.getCommands()) {
                                queueJob(new ObdCommandJob(command));
                            }
                        }
                    }
                }
            }
        }, 1000, 50);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The socket is closed only by stopService, not here.
        timer.cancel();
        unregisterReceiver(actionReceiver);
    }

    private void startObdConnection() {
        // Marks the service running and holds back data polling until setup has been queued; with
        // no device the call ends here and a later tick tries again.
        isRunning = true;
        readData = false;

        if (this.dev == null) {
            return;
        }

        Log.d(TAG, "Starting OBD connection... [" + dev + "]");

        try {
            // A failed connect is printed and the method returns, leaving sock as it was, so the
            // timer retries on a later tick while started.
            sock = app.meldarex.sparkworks.net.gamecardatalogger.util.BluetoothManager.connect(dev);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // A socket that came back unconnected also ends this attempt for a later tick to retry.
        if (sock.isConnected()) {
        } else {
            return;
        }

        sendInitCommands();
        queueCounter = 0;
        Log.d(TAG, "Initialization jobs queued.");

    }

    /**
     * Jobs run in the order queued, so data commands always follow this setup. readData is set
     * only at the end, and the timer adds a batch only once the queue is empty, so the first batch
     * waits until every setup job has been taken.
     */
    private void sendInitCommands() {
        Log.d(TAG, "Queueing jobs for connection configuration..");

        queueJob(new ObdCommandJob(new ObdResetCommand()));

        try {
            // Blocks the calling timer thread, so the next jobs enter the queue at least 500 ms
            // after the reset.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Mint.logException(e);
        }

        queueJob(new ObdCommandJob(new EchoOffCommand()));
        queueJob(new ObdCommandJob(new EchoOffCommand()));

        queueJob(new ObdCommandJob(new LineFeedOffCommand()));

        queueJob(new ObdCommandJob(new TimeoutCommand(62)));

        queueJob(new ObdCommandJob(new SelectProtocolCommand(ObdProtocols.valueOf("AUTO"))));

        queueJob(new ObdCommandJob(new AvailablePidsCommand_01_20()));
        queueJob(new ObdCommandJob(new AvailablePidsCommand_21_40()));
        queueJob(new ObdCommandJob(new AvailablePidsCommand_41_60()));

        readData = true;
    }

    @Override
    public void queueJob(ObdCommandJob job) {
        job.getCommand().useImperialUnits(false);
        super.queueJob(job);
    }


    @Override
    protected void executeQueue() throws InterruptedException {
        Log.d(TAG, "Executing queue..");
        while (!Thread.currentThread().isInterrupted()) {
            ObdCommandJob job = null;
            try {
                job = jobsQueue.take();

                Log.d(TAG, "Taking job[" + job.getId() + "] from queue..");

                if (job.getState().equals(ObdCommandJob.ObdCommandJobState.NEW)) {
                    Log.d(TAG, "Job state is NEW. Run it..");
                    job.setState(ObdCommandJob.ObdCommandJobState.RUNNING);
                    if (sock.isConnected()) {
                        try {
                            job.getCommand().run(sock.getInputStream(), sock.getOutputStream());
                        } catch (NoDataException e) {
                            Log.w(TAG, e.getLocalizedMessage());
                        }
                    } else {
                        job.setState(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
                        Log.e(TAG, "Can't run command on a closed socket.");
                    }
                } else
                    Log.e(TAG, "Job state was not new, so it shouldn't be in queue. BUG ALERT!");
            } catch (InterruptedException i) {
                // Restoring the interrupt flag ends the loop at its next check; job is still null
                // when take() itself was interrupted.
                Mint.logException(i);
                Thread.currentThread().interrupt();
            } catch (UnsupportedCommandException u) {
                Mint.logException(u);
                if (job != null) {
                    job.setState(ObdCommandJob.ObdCommandJobState.NOT_SUPPORTED);
                }
                Log.d(TAG, "Command not supported. -> " + u.getMessage());
            } catch (IOException io) {
                Mint.logException(io);
                // Only running the command or opening the socket streams throws IOException, so
                // job is set here; a message containing "Broken pipe" marks BROKEN_PIPE, any other
                // I/O failure EXECUTION_ERROR.
                if (io.getMessage() != null && io.getMessage().contains("Broken pipe"))
                    job.setState(ObdCommandJob.ObdCommandJobState.BROKEN_PIPE);
                else
                    job.setState(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
                Log.e(TAG, "IO error. -> " + io.getMessage());
            } catch (Exception e) {
                Mint.logException(e);
                if (job != null) {
                    job.setState(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR);
                }
                Log.e(TAG, "Failed to run command. -> "   + e.getMessage());
            }

            // Every job taken, failed or not, is logged locally and counted toward throughput
            // before being routed by command name. Only EXECUTION_ERROR holds a result back, so
            // NOT_SUPPORTED and BROKEN_PIPE jobs still pass the checks below; names not listed,
            // such as the setup commands, go no further.
            if (job != null) {
                    Log.d(TAG, "Received job result");
                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.logger.LOGLOCAL", "loggerMessage", "COMMAND " + job.getCommand().getName() + " res: " + job.getState());
                generateThroughput();
                switch (job.getCommand().getName()) {
                    case "Vehicle Speed":
                    case "Engine RPM":
                    case "Throttle Position":
                    case "Fuel Level":
                    case "Short Term Fuel Trim Bank 1":
                    case "Fuel Pressure":
                    case "Air/Fuel Ratio":
                    case "Fuel Type":
                        if (!job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
                            // Name and calculated result travel together as a GCObdExtra under the
                            // "obd" extra.
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "obd",
                                    new GCObdExtra(job.getCommand().getName(), job.getCommand().getCalculatedResult()));
                        }
                        break;
                    case "Fuel Consumption Rate":
                    case "Intake Manifold Pressure":
                    case "Mass Air Flow":
                    case "Air Intake Temperature":
                        if (!job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
                            // The provider decides whether these fuel-related results are
                            // published, and is told by name when one of them fails.
                            if (fuelConsumptionCommandsProvider.checkCommandResult(job.getCommand().getName(), job.getCommand().getCalculatedResult())) {
                                ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "obd",
                                        new GCObdExtra(job.getCommand().getName(), job.getCommand().getCalculatedResult()));
                            }
                        } else {
                            fuelConsumptionCommandsProvider.commandFailed(job.getCommand().getName());
                        }
                        break;
                    case "Available PIDs 01-20":
                        if (!job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
                            // Each PID range goes to the logger under one shared key and to the
                            // recording side under its own key, availablePids1 to availablePids3.
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "availablePids", job.getCommand().getCalculatedResult());
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.pids.UPDATE", "availablePids1", job.getCommand().getCalculatedResult());
                        }
                        break;
                    case "Available PIDs 21-40":
                        if (!job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "availablePids", job.getCommand().getCalculatedResult());
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.pids.UPDATE", "availablePids2", job.getCommand().getCalculatedResult());
                        }
                        break;
                    case "Available PIDs 41-60":
                        if (!job.getState().equals(ObdCommandJob.ObdCommandJobState.EXECUTION_ERROR)) {
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.logger.LOG", "availablePids", job.getCommand().getCalculatedResult());
                            ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.pids.UPDATE", "availablePids3", job.getCommand().getCalculatedResult());
                        }
                        break;
                }
            }
        }
    }

    /**
     * Same one-minute sliding count as in GCMiBandService, but over finished OBD jobs and also
     * sent as "obd_stats". Example: jobs finishing at 1000, 40000 and 62000 ms leave 2 when the
     * third arrives, since 62000 − 1000 = 61000 exceeds 60000.
     */
    private void generateThroughput() {
        long now = System.currentTimeMillis();
        values.add(now);
        for (Long time : values) {
            if (now - time > 60000) {
                values.remove(time);
            }
        }
        Log.i(TAG, "obd_throughput:" + values.size() + "/min");
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "obd_throughput " + values.size());
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "obd_stats", values.size());
    }

    @Override
    public void stopService() {
        Log.d(TAG, "Stopping service..");
        // Queued commands are dropped before the socket closes; the timer keeps running and
        // reconnects only if started is set again.
        jobsQueue.clear();
        isRunning = false;
        if (sock != null)
            try {
                sock.close();
            } catch (IOException e) {
                Mint.logException(e);
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        // The ERROR broadcast goes out whether or not closing succeeded, and even when no socket
        // was open.
        ServiceUtils.sendIntent(this, "app.meldarex.sparkworks.net.meldarex.obd.ERROR");
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }
}
