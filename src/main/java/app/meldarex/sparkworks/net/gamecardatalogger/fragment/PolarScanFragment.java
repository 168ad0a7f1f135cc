/*
 * Lets the user scan for nearby Bluetooth LE devices, lists each new device once, and saves the
 * address of the one chosen for connection. onCreate prepares the adapter, scanner, state
 * receiver, list adapter and two scan callbacks; both callbacks feed handleBLEScanResults, which
 * moves to the UI thread and adds unseen devices through addDevice. onResume settles the
 * location-permission flags that startScan checks before it scans with the older or newer scanner
 * API, chosen by SDK level. A scan ends after SCAN_PERIOD, on stopScan, or when a list row asks to
 * connect.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.UiThread;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.broadcastReceivers.BluetoothReceiver;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.ScanRecyclerViewAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment.ConnectionListener;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.BLEScanner;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_polar_scan)
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class PolarScanFragment extends FragmentBase implements ConnectionListener, FragmentScan {
    private static final String TAG = "PolarScanFragment";
    /**
     * The enable-Bluetooth request and the permission request both use the value 1. They arrive
     * through different callbacks, onActivityResult and onRequestPermissionsResult, so they can't
     * be confused.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int PERMISSION_REQUEST_FINE_LOCATION = 1;
    /**
     * Scan length in milliseconds: 30000 ms means each scan stops itself 30 seconds after it
     * starts.
     */
    private static final long SCAN_PERIOD = 30000;

    @ViewById
    protected RecyclerView recyclerViewPolar;
    @ViewById
    protected TextView devicesFoundPolar;
    @ViewById
    protected ProgressBar scanProgressPolar;
    @ViewById
    protected Button startScanButtonPolar;
    @ViewById
    protected AppCompatTextView bluetoothStateDisabled;

    /**
     * This field is static, so every instance shares it and it outlives the fragment. onCreate
     * overwrites it whenever the device reports BLE support.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    private BluetoothReceiver bluetoothReceiver;
    private BLEScanner scanner;
    private ScanCallback mScanCallback;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * The requested flag turns true once the permission question is settled: the prompt was
     * requested, permission was already granted, or the platform is older than Android M. The
     * granted flag records the outcome, and startScan reads both to choose between scanning,
     * warning and doing nothing.
     */
    private boolean mGrantedRuntimePermissions = false;
    private boolean mRequestedPromptForBLELocationPermission = false;
    /**
     * True from a successful scan start until the timed stop, stopScan or onDestroy. It stops a
     * second scan from being started on top of a running one.
     */
    private boolean mScanning;
    private Handler mHandler;
    private ScanRecyclerViewAdapter scanRecyclerViewAdapter;
    /**
     * The list is passed to scanRecyclerViewAdapter, and every change is followed by
     * notifyDataSetChanged so the list redraws. It persists across view recreation because it
     * belongs to the fragment, not the view.
     */
    private ArrayList<BluetoothDevice> scanResults = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean hasBTSupport = true;
        mGrantedRuntimePermissions = false;
        mRequestedPromptForBLELocationPermission = false;

        // Without the BLE feature no adapter, scanner or state receiver is set up, but the list
        // adapter, callbacks and handler below are still created.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            }
            hasBTSupport = false;
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            if (mBluetoothAdapter == null) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            scanner = new BLEScanner(getActivity(), mBluetoothAdapter);
        }
        if (hasBTSupport) {
            // The receiver listens for adapter on/off changes and is given this fragment.
            // onDestroy unregisters it whenever it was created.
            bluetoothReceiver = new BluetoothReceiver(this, getActivity());
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            getActivity().registerReceiver(bluetoothReceiver, filter);
        }

        scanRecyclerViewAdapter = new ScanRecyclerViewAdapter(getActivity(), scanResults);
        scanRecyclerViewAdapter.setConnectionListener(this);
        // Each scan API has its own callback: mScanCallback for the newer path on Lollipop and
        // above, mLeScanCallback for the older path. Both forward only the device and its signal
        // strength.
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice deviceFound = result.getDevice();
                int rssi = result.getRssi();
                handleBLEScanResults(deviceFound, rssi);
            }
        };
        mLeScanCallback =
                new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        handleBLEScanResults(device, rssi);
                    }
                };
        mScanning = false;
        // Handler() binds to the looper of the thread running onCreate, normally the main thread,
        // so the timed stop posted by startScan runs there too.
        mHandler = new Handler();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every pending message cancels the timed stop so it can't fire after
        // destruction. Any scan still running is stopped directly just below.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mScanning && scanner != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                scanner.stopLeScan(mLeScanCallback);
            } else {
                scanner.stopScan(mScanCallback);
            }
            mScanning = false;
        }
        if (bluetoothReceiver != null)
            getActivity().unregisterReceiver(bluetoothReceiver);
    }

    @AfterViews
    public void afterViews() {
        initializeAfterViews();
    }

    /**
     * This runs each time the view is bound, so the count shows results kept from earlier views.
     * When there is no adapter, the Bluetooth state views stay as the layout sets them.
     */
    private void initializeAfterViews() {
        recyclerViewPolar.setAdapter(scanRecyclerViewAdapter);
        recyclerViewPolar.setLayoutManager(new LinearLayoutManager(getActivity()));
        scanProgressPolar.setVisibility(View.GONE);
        devicesFoundPolar.setText(String.valueOf(scanResults.size()));

        if (mBluetoothAdapter != null) {
            // Maps adapter on/off to the codes 1 and 0 that setBluetoothState handles.
            if (mBluetoothAdapter.isEnabled())
                setBluetoothState(1);
            else
                setBluetoothState(0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Android M Permission check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every resume, but the explanation dialog is shown only until the prompt has
            // been requested once. The system prompt is requested only when the dialog is dismissed.
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (!mRequestedPromptForBLELocationPermission && this.isAdded()) {
                    // pre permission
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.fineLocationPermNeededTitle));
                    builder.setMessage(getResources().getString(R.string.fineLocationPermNeededExt));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The answer to this request arrives in onRequestPermissionsResult,
                            // which updates mGrantedRuntimePermissions.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FINE_LOCATION);
                            mRequestedPromptForBLELocationPermission = true;
                        }
                    });
                    builder.show();
                }
            } else {
                // Permission is already granted, so both flags are set and startScan goes straight
                // to scanning.
                mRequestedPromptForBLELocationPermission = true;
                mGrantedRuntimePermissions = true;
            }
        } else {
            // Before Android M, location permission is granted at install, so no runtime check is
            // made.
            mRequestedPromptForBLELocationPermission = true;
            mGrantedRuntimePermissions = true;
        }
    }

    /**
     * Warns that scanning is unavailable. It appears after a refusal and again on every later
     * startScan while permission stays refused. It is skipped when the fragment is detached, since
     * the dialog needs the activity.
     */
    private void showLimitedFunctDialogue() {
        if (this.isAdded()) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.functionalityLimited);
            builder.setMessage(R.string.functionalityLimitedExt);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(dialog -> {
                // Do Nothing for now
            });
            builder.show();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_FINE_LOCATION) {
            // An empty result array, which the platform delivers when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, getResources().getString(R.string.fineLocationPermGranted));
                mGrantedRuntimePermissions = true;
            } else {
                mGrantedRuntimePermissions = false;
                showLimitedFunctDialogue();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled enable request stops here without reaching the superclass. Every other
            // result, including success, is passed on.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The contains check logged here is for information only. The check that decides is repeated
     * on the UI thread, so checking and adding can't interleave between two callbacks. rssi is
     * used only for logging.
     */
    private void handleBLEScanResults(BluetoothDevice deviceFound, int rssi) {
        Log.d(TAG, "name:" + deviceFound.getName() + ",uuid:" + deviceFound.getUuids() + ",add:" + deviceFound.getAddress() + ",type:" + deviceFound.getType() + ",bondState:" + deviceFound.getBondState() + ",rssi:" + rssi);
        Log.i(TAG, "scanResults:" + scanResults.contains(deviceFound));
        final Activity activity = getActivity();
        // getActivity is null once the fragment is detached, and results arriving then are
        // dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // List membership uses BluetoothDevice equality, which compares hardware
                // addresses, so repeated advertisements from one device add it only once. For
                // example, ten results from one address leave the count at 1.
                if (!scanResults.contains(deviceFound) && isAdded()) {
                    addDevice(deviceFound);
                }
            }
        });
    }


    /**
     * This annotation doesn't switch threads, so callers must already be on the UI thread, as
     * handleBLEScanResults ensures. The method updates the list, the count text and the adapter,
     * then broadcasts "name|address" to the logger action. Any exception from that broadcast is
     * caught and ignored, after the list is already updated.
     */
    @UiThread
    void addDevice(BluetoothDevice device) {
        scanResults.add(device);
        devicesFoundPolar.setText(String.valueOf(scanResults.size()));
        scanRecyclerViewAdapter.notifyDataSetChanged();
        try {
            String info = device.getName() + "|" + device.getAddress();
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "polar", info);

        } catch (Exception e) {
        }
    }

    /**
     * Ends the scan, logs the selection and stores the device address in preferences. A null
     * device does nothing.
     */
    private void connect(BluetoothDevice deviceFound) {
        if (deviceFound != null) {
            stopScan();
            Log.d(TAG, deviceFound.toString());
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", TAG + " - POLAR_SELECT_ACTION");
            Prefs.putString("polar", deviceFound.getAddress());
        }

    }


    @Click
    void startScanButtonPolar() {
        startScan();
    }

    @Override
    public void startScan() {
        Log.d(TAG, "Starting Scan...");
        ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", TAG + " - startScan");
        // There are three outcomes. If permission is settled but refused, the warning is shown. If
        // it is settled and granted, the scan continues below. If it isn't settled yet because
        // onResume's prompt is still pending, the method returns without doing anything.
        if (mRequestedPromptForBLELocationPermission && !mGrantedRuntimePermissions) {
            showLimitedFunctDialogue();
            return;
        }
        if (mRequestedPromptForBLELocationPermission) {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                if (!mScanning) {
                    // The stop is posted only when a scan starts, so each scan has one stop
                    // SCAN_PERIOD later. The views are null-checked because the view may be
                    // destroyed within that time.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                scanner.stopLeScan(mLeScanCallback);
                            } else {
                                scanner.stopScan(mScanCallback);
                            }
                            if (startScanButtonPolar != null)
                                startScanButtonPolar.setVisibility(View.VISIBLE);

                            if (scanProgressPolar != null)
                                scanProgressPolar.setVisibility(View.GONE);
                            mScanning = false;
                        }
                    }, SCAN_PERIOD);

                    Log.d(TAG, "Starting Scan...");
                    // Below Lollipop the older start/stop pair runs with mLeScanCallback,
                    // otherwise the newer pair with mScanCallback. Every stop site repeats this
                    // SDK test, so it reaches the same pair and callback that started the scan.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        scanner.startLeScan(mLeScanCallback);
                    } else {
                        scanner.startScan(mScanCallback);
                    }

                    startScanButtonPolar.setVisibility(View.GONE);
                    scanProgressPolar.setVisibility(View.VISIBLE);
                    mScanning = true;
                } else {
                    // Pressing start again during a scan only shows a notice; the running scan and
                    // its pending stop are left untouched.
                    Toast.makeText(this.getContext(), R.string.ble_scan_already_in_progress, Toast.LENGTH_SHORT).show();
                }
            } else {
                // The user bluetooth is turned off currently, request turn on
                // Will call onActivityResult function after
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
    }

    /**
     * Cancels every pending handler message, including the timed stop, then stops the scanner
     * whatever mScanning says and restores the button. Unlike the timed stop it uses the views
     * without null checks, so it needs a live view and a scanner.
     */
    @Override
    public void stopScan() {
        Log.d(TAG, "Stopping Scan...");
        ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", TAG + " - stopScan");
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            scanner.stopLeScan(mLeScanCallback);
        } else {
            scanner.stopScan(mScanCallback);
        }
        mScanning = false;
        startScanButtonPolar.setVisibility(View.VISIBLE);
        scanProgressPolar.setVisibility(View.GONE);
    }


    /**
     * Empties the list and resets the count text to 0. A scan that is still running can fill the
     * list again.
     */
    @Override
    public void clearScanResults() {
        scanResults.clear();
        scanRecyclerViewAdapter.notifyDataSetChanged();
        devicesFoundPolar.setText(String.valueOf(scanResults.size()));
    }

    /**
     * With state 0 the start button is hidden and the disabled notice shown; state 1 does the
     * reverse. Any other value leaves both views unchanged.
     */
    @Override
    public void setBluetoothState(int state) {
        switch (state) {
            case 0:
                startScanButtonPolar.setVisibility(View.GONE);
                bluetoothStateDisabled.setVisibility(View.VISIBLE);
                break;
            case 1:
                startScanButtonPolar.setVisibility(View.VISIBLE);
                bluetoothStateDisabled.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * The list adapter calls this when a row asks to connect. It stops the scan, saves the device,
     * then gives the adapter's button the connected label.
     */
    @Override
    public void onConnectionIntent(BluetoothDevice bluetoothDevice) {
        stopScan();
        connect(bluetoothDevice);
        scanRecyclerViewAdapter.setConnectButtonState(getResources().getString(R.string.connected));
    }
}
