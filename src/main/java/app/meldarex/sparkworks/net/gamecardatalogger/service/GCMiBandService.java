/*
 * Connects to a Mi Band chosen by broadcast, then polls it for heart rate and rebroadcasts each
 * reading. The receiver resolves a BluetoothDevice from either a device extra or an address and
 * calls doConnect; the library answers through onSuccess, which configures the band on a worker
 * thread and starts a Timer that requests heart-rate scans. Each reading arrives in onNotify, is
 * broadcast as a sensor update, and feeds a one-minute sliding count published as throughput. The
 * timer is replaced on every successful connect and cancelled in onDestroy.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;
import com.splunk.mint.Mint;
import com.zhaoxiaodan.miband.ActionCallback;
import com.zhaoxiaodan.miband.MiBand;
import com.zhaoxiaodan.miband.listeners.HeartRateNotifyListener;
import com.zhaoxiaodan.miband.model.UserInfo;
import com.zhaoxiaodan.miband.model.VibrationMode;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListSet;

public class GCMiBandService extends Service implements ActionCallback, HeartRateNotifyListener {
    private static final String TAG = "GCMiBandService";
    private final IBinder mBinder = new LocalBinder();
    private BluetoothDevice device;
    private GCMiBandService thisService;
    private MiBand miBand;
    private Timer timer;
    private Thread onSucessThread;

    /**
     * Times in ms of heart-rate readings from the last minute; a concurrent set lets entries be
     * removed while it is iterated, and two readings in the same millisecond count once.
     */
    ConcurrentSkipListSet<Long> values = new ConcurrentSkipListSet<>();

    /**
     * Returned from onBind so a component in the same process can reach this service instance
     * directly.
     */
    public class LocalBinder extends Binder {
        GCMiBandService getService() {
            return GCMiBandService.this;
        }
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive");
            String action = intent.getAction();
            switch (action) {
                case "app.meldarex.sparkworks.net.meldarex.miband.SELECT":
                    Log.i(TAG, "MIBAND_SELECT_ACTION");
                    Bundle extras = intent.getExtras();
                    // Assumes the intent carries extras with a device entry, otherwise this
                    // throws; the address is saved under the "miband" preference key before
                    // connecting.
                    device = (BluetoothDevice) (extras.get("device"));
                    Prefs.putString("miband", device.getAddress());
                    doConnect();
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.START":
                    Log.i(TAG, "START_ACTION");
                    break;
                case "app.meldarex.sparkworks.net.meldarex.recording.STOP":
                    Log.i(TAG, "STOP_ACTION");
                    break;
                case "miband_selected_address":
                    String address = intent.getStringExtra("miband");
                    if (address != null) {

                        // Only an address is supplied here, so the device is rebuilt from the
                        // adapter; a null address is ignored.
                        final BluetoothManager bluetoothManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
                        final BluetoothAdapter mBtAdapter = bluetoothManager.getAdapter();
                        device = mBtAdapter.getRemoteDevice(address);
                        Log.i(TAG, "dev:" + device);

                        doConnect();
                    }
                    break;
            }
        }
    };

    /**
     * Builds a fresh MiBand client on each call and connects with this service as the callback, so
     * onSuccess or onFail follows; does nothing without an adapter or a chosen device.
     */
    private void doConnect() {
        final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBtAdapter = bluetoothManager.getAdapter();
        if (mBtAdapter != null && device != null) {
            miBand = new MiBand(this.getApplicationContext(), mBtAdapter);
            Log.i(TAG, "calling CONNECT");
            miBand.connect(device, thisService);
        }
    }

    @Override
    public void onSuccess(Object data) {
        Log.i(TAG, "onSuccess");
        // Runs on its own thread because the setup below sleeps between band commands, which would
        // otherwise block the thread delivering the callback.
        onSucessThread = new Thread(() -> {

            try {
                UserInfo user = new UserInfo(20271234, 1, 32, 160, 40, "alias", 0);
                miBand.setUserInfo(user);
                Thread.sleep(1000);
                miBand.setHeartRateScanListener(thisService);
                Thread.sleep(1000);
                miBand.startVibration(VibrationMode.VIBRATION_WITH_LED);

                // Cancelling the earlier timer keeps a reconnect from leaving two scan loops
                // running.
                if (timer != null) {
                    timer.cancel();
                }
                timer = new Timer();
                // First scan after 1 s, then every 5 s at a fixed rate, until the next connect or destroy.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        Log.i(TAG, "run");
                        miBand.startHeartRateScan();
                    }

                }, 1000, 5000);

            } catch (Exception e) {
                // Any failure here, an interrupted sleep included, is only reported; if it happens
                // before the timer is created, no scanning starts.
                Mint.logException(e);
            }

            onSucessThread = null;
        });
        onSucessThread.start();

    }

    @Override
    public void onFail(int errorCode, String msg) {
        Log.i(TAG, "onFail");
    }

    @Override
    public void onNotify(int heartRate) {
        Log.i(TAG, "onNotify");
        Log.i(TAG, "heartRate: " + heartRate);
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.recording.sensor.UPDATE", "heartrate", heartRate);
        generateThroughput();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        thisService = this;

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.START");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.recording.STOP");
        actionFilter.addAction("app.meldarex.sparkworks.net.meldarex.miband.SELECT");
        actionFilter.addAction("miband_selected_address");
        // From Android 13 the receiver is registered as not exported; older releases instead
        // require senders to hold the shared receiver permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.actionReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.actionReceiver, actionFilter, ServiceUtils.RECEIVER_PERMISSION, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(actionReceiver);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    /**
     * Adds the current time, then drops every stamp older than 60 s, so the size is the number of
     * readings in the past minute. Example: stamps at 0, 30000 and 61000 ms give, at now = 61000,
     * 61000 − 0 = 61000 > 60000, so the first is removed and 2 is reported.
     */
    private void generateThroughput() {
        long now = System.currentTimeMillis();
        values.add(now);
        for (Long time : values) {
            if (now - time > 60000) {
                values.remove(time);
            }
        }
        Log.i(TAG, "miband_throughput:" + values.size() + "/min");
        ServiceUtils.sendIntent(thisService, "app.meldarex.sparkworks.net.meldarex.activity.UPDATE", "loggerMessage", "miband_throughput " + values.size());
    }
}
