/*
 * Lists nearby Bluetooth LE devices found during a timed scan. When the user picks one, it stops
 * scanning, shows a bottom sheet and stores the device address in preferences. onCreate checks BLE
 * support, registers a receiver for adapter state changes and builds both scan callbacks, while
 * onResume settles the location-permission flags that startScan checks. Scans go through the
 * static MiBand start and stop calls, using LeScanCallback below Lollipop and ScanCallback from
 * Lollipop on. Both callbacks feed handleBLEScanResults, which moves to the UI thread to add
 * unseen devices to scanResults. The mScanning flag and a delayed stop on mHandler end each scan
 * after SCAN_PERIOD.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.meldarex.sparkworks.net.gamecardatalogger.R;
import app.meldarex.sparkworks.net.gamecardatalogger.broadcastReceivers.BluetoothReceiver;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.ScanRecyclerViewAdapter;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment.ConnectBottomSheetFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment.ConnectionListener;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment.Listener;
import app.meldarex.sparkworks.net.gamecardatalogger.template.views.bottomFragment.MiBandConnectBottomSheetFragment;
import app.meldarex.sparkworks.net.gamecardatalogger.ui.fragments.FragmentsBase.FragmentBase;
import app.meldarex.sparkworks.net.gamecardatalogger.util.ServiceUtils;

import com.pixplicity.easyprefs.library.Prefs;
import com.zhaoxiaodan.miband.MiBand;

import java.util.ArrayList;

import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The API 18 target matches the BluetoothManager lookup in onCreate, which needs that level.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@EFragment(R.layout.fragment_mi_band_scan)
public class MiBandScanFragment extends FragmentBase implements ConnectionListener, Listener, FragmentScan {

    private final static String TAG = "MiBandScanFragment";

    /**
     * Request code for the enable-Bluetooth activity; onActivityResult consumes a cancel that
     * carries this code.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Request code matched in onRequestPermissionsResult for the fine-location request.
     */
    private static final int PERMISSION_REQUEST_FINE_LOCATION = 1;

    /**
     * A scan is ended by a task posted for this delay (30 s) unless stopScan removes it first.
     */
    private static final long SCAN_PERIOD = 30000; //Bluetooth Scan Period (Millis)
    @ViewById
    protected RecyclerView recyclerViewMiBand;
    @ViewById
    protected AppCompatTextView bluetoothStateDisabled;
    @ViewById
    protected Button startScanButton;
    @ViewById
    protected ProgressBar scanProgress;
    @ViewById
    protected TextView devicesFound;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set when a scan starts and cleared by the delayed stop, stopScan or onDestroy; while it is
     * set, startScan only shows a toast.
     */
    private boolean mScanning;
    /**
     * Created on the thread running onCreate, so the delayed stop task runs there too;
     * removeCallbacksAndMessages(null) drops that pending task.
     */
    private Handler mHandler;
    /**
     * True once location access is known to be granted, or is not needed below Android M; if the
     * prompt was made but this stays false, startScan shows the limited-function dialog.
     */
    private boolean mGrantedRuntimePermissions = false;
    /**
     * Gate for startScan: until this is true, startScan only logs. It is set when the permission
     * dialog is dismissed, or at once when the permission is already held or not needed.
     */
    private boolean mRequestedPromptForBLELocationPermission = false;
    private BluetoothReceiver bluetoothReceiver;
    private BluetoothAdapter.LeScanCallback mLeScanCallback;
    private ScanCallback mScanCallback;
    private MiBandConnectBottomSheetFragment miBandConnectBottomSheetFragment;
    private ScanRecyclerViewAdapter scanRecyclerViewAdapter;
    /**
     * Passed to the list adapter in onCreate; each change here is followed by notifyDataSetChanged
     * and a counter update, and it is changed only from UI-thread code.
     */
    private ArrayList<BluetoothDevice> scanResults = new ArrayList<>();

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays true only when the device reports BLE; it decides whether the state-change
        // receiver is registered.
        boolean isValid = true;

        // Both flags are reset on each creation so that onResume works out the permission state
        // again.
        mGrantedRuntimePermissions = false;
        mRequestedPromptForBLELocationPermission = false;

        // Use this check to determine whether BLE is supported on the device. Then you can
        // selectively disable BLE-related features.
        if (!getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without BLE, mBluetoothAdapter stays null, so initializeAfterViews skips
            // setBluetoothState and startScan falls into the enable-Bluetooth request instead of
            // scanning.
            isValid = false;

            // isAdded keeps the toast from being shown by a fragment that is not attached to an
            // activity.
            if (isAdded()) {
                Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
            // BluetoothAdapter through BluetoothManager.
            BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();

            // Checks if Bluetooth is supported on the device.
            if (mBluetoothAdapter == null) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
                }
                // Returning here leaves the receiver, list adapter, both scan callbacks and
                // mHandler unset.
                return;
            }
        }

        if (isValid) {
            // The receiver is given this fragment and the activity, and it is filtered on adapter
            // STATE_CHANGED broadcasts; onDestroy unregisters it.
            bluetoothReceiver = new BluetoothReceiver(this, getActivity());
            IntentFilter filter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
            getActivity().registerReceiver(bluetoothReceiver, filter);
        }

        // Sets up the MiBand library used by the static scan calls below
        new MiBand(getActivity(), mBluetoothAdapter);

        scanRecyclerViewAdapter = new ScanRecyclerViewAdapter(getActivity(), scanResults);
        // This fragment becomes the adapter's ConnectionListener; onConnectionIntent handles a
        // chosen device.
        scanRecyclerViewAdapter.setConnectionListener(this);

        // Used from Lollipop on; only the device and RSSI are passed on from the ScanResult.
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                handleBLEScanResults(device, result.getRssi());
            }

        };

        // Used below Lollipop; the raw scanRecord bytes are ignored.
        mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                handleBLEScanResults(device, rssi);
            }
        };

        mScanning = false;
        mHandler = new Handler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes the pending delayed stop so it cannot run after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        // A running scan is stopped with the same API-level choice used to start it, so the
        // callback that was handed to MiBand is the one removed.
        if (mScanning) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                MiBand.stopLeScan(mLeScanCallback);
            } else {
                MiBand.stopScan(mScanCallback);
            }
            mScanning = false;
        }
        if (bluetoothReceiver != null) {
            getActivity().unregisterReceiver(bluetoothReceiver);
        }
    }

    @AfterViews
    public void afterViews() {
        initializeAfterViews();
    }

    private void initializeAfterViews() {
        recyclerViewMiBand.setAdapter(scanRecyclerViewAdapter);
        recyclerViewMiBand.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The spinner starts hidden; startScan shows it only while a scan runs.
        scanProgress.setVisibility(ProgressBar.GONE);
        // Shows how many devices are already held, for example 0 on first display.
        devicesFound.setText(String.valueOf(scanResults.size()));

        // With no adapter, neither the scan button nor the disabled notice is changed from the
        // layout.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                setBluetoothState(1);
            } else {
                setBluetoothState(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Make sure we have fine location access enabled, if not, prompt the user to enable it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // The explanation is shown once: the flag turns true when the dialog closes, so
                // later resumes skip it even if the user denied.
                if (!mRequestedPromptForBLELocationPermission && isAdded()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.fineLocationPermNeededTitle));
                    builder.setMessage(getResources().getString(R.string.fineLocationPermNeededExt));
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The permission is requested only after the explanation dialog
                            // closes. The flag is set whatever the user later answers, so the
                            // dialog is not shown again and a denied scan gets the limited-function
                            // dialog.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_FINE_LOCATION);
                            mRequestedPromptForBLELocationPermission = true;
                        }
                    });
                    builder.show();
                }
            } else {
                // Already granted, so both flags are true and startScan goes straight to the
                // Bluetooth check.
                mRequestedPromptForBLELocationPermission = true;
                mGrantedRuntimePermissions = true;
            }
        } else {
            // Below Android M, location access is granted at install time, so no runtime prompt is
            // needed.
            mRequestedPromptForBLELocationPermission = true;
            mGrantedRuntimePermissions = true;
        }
    }

    /**
     * Shown when location access was denied, both from startScan and from a denied permission
     * result.
     */
    private void showLimitedFunctDialogue() {
        // Show Dialog to let user know BLE Scanning not enabled
        if (isAdded()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.functionalityLimited);
            builder.setMessage(R.string.functionalityLimitedExt);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_FINE_LOCATION: {
                // When user is prompted for permission to access fine locations
                // this callback will be called
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, getResources().getString(R.string.fineLocationPermGranted));
                    mGrantedRuntimePermissions = true;
                } else {
                    mGrantedRuntimePermissions = false;
                    showLimitedFunctDialogue();
                }

                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scan callbacks may arrive off the main thread. Logging happens on the calling thread, but
     * the duplicate check and list change are posted to the UI thread, so scanResults is changed
     * on one thread only.
     */
    private void handleBLEScanResults(final BluetoothDevice device, final int rssi) {
        Log.d(TAG, "name:" + device.getName()
                + ",uuid:" + device.getUuids()
                + ",add:" + device.getAddress()
                + ",type:" + device.getType()
                + ",bondState:" + device.getBondState() + ",rssi:" + rssi);

        Log.i(TAG, "scanResults:" + scanResults.contains(device));

        final Activity activity = getActivity();
        // A callback that arrives after the fragment is detached has no activity to post to, so it
        // is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Duplicates are found by BluetoothDevice equality, which compares addresses; for
                // example, ten callbacks from one address give one row and a count of 1.
                if (!scanResults.contains(device)) {
                    if (isAdded()) {
                        addDevice(device);
                    }
                }
            }
        });
    }

    /**
     * This is the support annotation and only marks the method; callers reach it through
     * runOnUiThread.
     */
    @UiThread
    void addDevice(BluetoothDevice device) {
        scanResults.add(device);
        devicesFound.setText(String.valueOf(scanResults.size()));
        scanRecyclerViewAdapter.notifyDataSetChanged();

        try {
            // A device that reports no name gives "null|address" here.
            String value = device.getName() + "|" + device.getAddress();
            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "miband", value);
        } catch (Exception ex) {
        }
    }

    private void connect(BluetoothDevice device) {
        // A null device is ignored. Otherwise the scan stops first, then the address replaces any
        // earlier value under the "miband" preference key.
        if (device != null) {
            stopScan();
            Log.d(TAG, device.toString());

            ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "MiBandScanFragment - MIBAND_SELECT_ACTION");
            Prefs.putString("miband", device.getAddress());
        }
    }

    @Click
    void startScanButton() {
        startScan();
    }

    @Override
    public void startScan() {
        Log.d(TAG, "Starting Scan...");
        ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "MiBandScanFragment - startScan");

        // There are three cases. If the prompt was made and denied, the dialog is shown; if the
        // prompt is still pending, nothing happens; if it was made and granted, the Bluetooth
        // check below runs.
        if (mRequestedPromptForBLELocationPermission && !mGrantedRuntimePermissions) {
            showLimitedFunctDialogue();
            return;
        }
        if (mRequestedPromptForBLELocationPermission) {

            // Check if Bluetooth has been enabled
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                // A second call during a scan only shows a toast, so at most one delayed stop is
                // pending for each scan.
                if (!mScanning) {
                    // Stops scanning after a pre-defined scan period.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the scan with the same API choice as the start, restores the
                            // button and hides the spinner. The views are null-checked because the
                            // view may have been destroyed within the 30 s.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                MiBand.stopLeScan(mLeScanCallback);
                            } else {
                                MiBand.stopScan(mScanCallback);
                            }

                            if (startScanButton != null) {
                                startScanButton.setVisibility(Button.VISIBLE);
                            }

                            if (scanProgress != null) {
                                scanProgress.setVisibility(ProgressBar.GONE);
                            }

                            mScanning = false;
                        }
                    }, SCAN_PERIOD);

                    Log.d(TAG, "Starting Scan...");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        MiBand.startLeScan(mLeScanCallback);
                    } else {
                        MiBand.startScan(mScanCallback);
                    }

                    // The button stays hidden during the scan, so no second tap can reach
                    // startScan until the stop brings it back.
                    startScanButton.setVisibility(Button.GONE);
                    scanProgress.setVisibility(ProgressBar.VISIBLE);

                    mScanning = true;
                } else {
                    Toast.makeText(getContext(), R.string.ble_scan_already_in_progress, Toast.LENGTH_SHORT).show();
                }
            } else {

                // Ask user to enable bluetooth on their device.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The result returns to onActivityResult under REQUEST_ENABLE_BT.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
    }

    @Override
    public void stopScan() {
        Log.d(TAG, "Stopping Scan...");
        ServiceUtils.sendIntent(getActivity(), "app.meldarex.sparkworks.net.meldarex.logger.LOG", "loggerMessage", "MiBandScanFragment - stopScan");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MiBand.stopLeScan(mLeScanCallback);
        } else {
            MiBand.stopScan(mScanCallback);
        }
        mScanning = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // These view calls need the views to be bound, unlike those in the delayed stop task.
        startScanButton.setVisibility(Button.VISIBLE);
        scanProgress.setVisibility(ProgressBar.GONE);
    }

    @Override
    public void clearScanResults() {
        // After clearing, the contains check no longer finds earlier devices, so a later scan adds
        // them again.
        scanResults.clear();
        scanRecyclerViewAdapter.notifyDataSetChanged();
        devicesFound.setText(String.valueOf(scanResults.size()));
    }

    @Override
    public void setBluetoothState(int bluetoothState) {
        // 0 means disabled: the scan button is hidden and the notice is shown. 1 means enabled and
        // does the reverse. Other values change nothing.
        switch (bluetoothState) {
            case 0:
                startScanButton.setVisibility(Button.GONE);
                bluetoothStateDisabled.setVisibility(AppCompatTextView.VISIBLE);
                break;
            case 1:
                startScanButton.setVisibility(Button.VISIBLE);
                bluetoothStateDisabled.setVisibility(AppCompatTextView.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnect(ConnectBottomSheetFragment connectBottomSheetFragment) {
        // The sheet built in onConnectionIntent has this fragment as its listener; if no sheet was
        // ever shown, this does nothing.
        if (miBandConnectBottomSheetFragment != null) {
            miBandConnectBottomSheetFragment.dismiss();

            scanRecyclerViewAdapter.setConnectButtonState(getResources().getString(R.string.connected));
        }
    }

    @Override
    public void onConnectionIntent(BluetoothDevice device) {
        // Order: stop scanning, show a new sheet with this fragment as its listener, then save the
        // device. connect calls stopScan again, which repeats the same stop and view reset.
        stopScan();

        miBandConnectBottomSheetFragment = new MiBandConnectBottomSheetFragment();
        miBandConnectBottomSheetFragment.show(getFragmentManager(), miBandConnectBottomSheetFragment.getTag());
        miBandConnectBottomSheetFragment.setListener(this);

        connect(device);
    }
}
