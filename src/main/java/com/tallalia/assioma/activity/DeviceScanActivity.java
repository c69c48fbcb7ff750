/*
 * Scans for Bluetooth LE devices and lets the user pick one. A picked device either gets its MAC
 * address stored on the left or right device in DeviceManager, after which the activity returns to
 * the caller, or, if its advertisement passes the DFU checks, opens UpdateUnknownDevice. onResume
 * allows scanning only with scan permission and location enabled, and in left mode it first offers
 * to disconnect a connected device. Each advertisement goes through onScanResult, which filters it
 * into ScanResultsAdapter and drops entries unseen for 8 seconds. A Bluetooth state receiver
 * clears or restarts the scan, and onPause and onDestroy dispose the subscriptions.
 */
package com.tallalia.assioma.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.adapter.ScanResultsAdapter;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.model.ScannedDevice;
import com.tallalia.assioma.device.security.DeviceKeyFactory;
import com.tallalia.assioma.utils.Utils;
import com.tallalia.assioma.utils.ble.LocationPermission;
import com.tallalia.assioma.utils.SimpleDividerItemDecoration;
import com.polidea.rxandroidble2.exceptions.BleScanException;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DeviceScanActivity extends AppCompatActivity {
    /**
     * Request code sent with the enable-Bluetooth intent; onActivityResult matches it to finish
     * the screen when the request is cancelled.
     */
    private static final int REQUEST_ENABLE_BT_CODE = 100;

    private RxBleClient bleClient;

    /**
     * Handle of the running scan. isScanning() only tests it against null, and
     * clearScanSubscription disposes it and resets it to null.
     */
    private Disposable scanSubscription;

    /**
     * Watches connection state changes of the left slot's BLE device. It is set in onResume in
     * left mode, disposed before being replaced, disposed when scanning restarts after a
     * disconnect, and disposed in onDestroy.
     */
    private Disposable stateSubscription;


    /**
     * Follows system Bluetooth on/off broadcasts. OFF drops the scan and empties the list; ON
     * clears and then starts a fresh scan; the transitional states are only logged. Registered in
     * onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is absent; it lands in the default branch
                // and does nothing.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        Timber.i("Bluetooth OFF");
                        clearScanSubscription();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Timber.i("Bluetooth ON");
                        clearScanSubscription();
                        startScan();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Timber.i("Bluetooth turning OFF...");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Timber.i("Bluetooth turning ON...");
                        break;
                    default:
                        break;
                }
            }
        }
    };
    @BindView(R.id.activity_list_device_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shared slot for the Bluetooth-disabled and location-disabled choice dialogs; dismissDialog,
     * enableBluetooth, dismissChoiceDialog and openLocationSettings all dismiss whichever one was
     * stored last.
     */
    Dialog dialog;
    private ScanResultsAdapter resultsAdapter;
    @BindView(R.id.activity_list_device_text)
    TextView textSupport;

    /**
     * Mode taken from the ASSOCIATE_RIGHT_DEVICE extra. When true, the chosen device becomes the
     * right device; this changes which advertisements are listed, what selection writes and
     * returns, and whether onResume asks to disconnect.
     */
    boolean associateRight = false;

    /**
     * Removes adapter items whose lastSeen is more than 8000 ms old. The index is decremented
     * after each removal so the next pass re-reads the same position, which now holds the
     * following item; removing index 2 leaves i at 2 for the next check.
     */
    private void removeExpiredResults() {
        List<ScannedDevice> list = resultsAdapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            // Example: at a current time of 20000 ms the cutoff is 12000, so an item last seen at
            // 11000 is removed and one seen at 13000 stays.
            if (list.get(i).getLastSeen() < (new Date().getTime() - 8000)) {
                resultsAdapter.removeItem(i--);
            }
        }
    }

    /**
     * Returns true only when both the GPS and network providers report disabled. A provider whose
     * check throws is logged and counted as disabled.
     */
    private boolean isLocationDisabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Timber.e(ex, "ERROR");
        }
        try {
            network_enabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            Timber.e(ex, "ERROR");
        }
        if (!gps_enabled && !network_enabled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Disposes and forgets the scan, then empties the result list. It is also the doFinally action
     * set in startScan, so it runs when the scan stream completes, errors or is disposed, not only
     * on direct calls.
     */
    private void clearScanSubscription() {
        Timber.i("Bluetooth scan, clear scan subscription");
        if (scanSubscription != null) {
            scanSubscription.dispose();
        }
        scanSubscription = null;
        resultsAdapter.clear();
    }

    /**
     * Turns the failure reason into UI: a long toast when Bluetooth is unavailable, a choice
     * dialog offering to enable it when it is disabled, and a short toast for any other reason.
     */
    private void showScanFailure(BleScanException exception) {
        switch (exception.getReason()) {
            case BleScanException.BLUETOOTH_NOT_AVAILABLE:
                Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG)
                        .show();
                break;
            case BleScanException.BLUETOOTH_DISABLED:
                // Bluetooth is off: offer to enable it
                dialog = new Dialog(this, R.style.BeProTheme_Dialog);
                dialog.setContentView(R.layout.dialog_choice);
                dialog.setCanceledOnTouchOutside(false);

                dialog.findViewById(R.id.dialog_choice_btn_undo).setOnClickListener(view -> {
                    dismissDialog(view);
                });
                dialog.findViewById(R.id.dialog_choice_btn_active).setOnClickListener(view -> {
                    enableBluetooth(view);
                });
                // The dialog is not shown once the activity is finishing, since its window is
                // being torn down.
                if (!isFinishing()) {
                    dialog.show();
                }
                break;
            default:
                Toast.makeText(this, "Unable to start scanning", Toast.LENGTH_SHORT)
                        .show();
        }
    }


    private boolean isScanning() {
        return scanSubscription != null;
    }

    private void dismissDialog(View view) {
        dialog.dismiss();
    }

    /**
     * The system's answer comes back to onActivityResult under REQUEST_ENABLE_BT_CODE. A
     * successful enable also reaches the state receiver's STATE_ON branch, which restarts the
     * scan.
     */
    private void enableBluetooth(View view) {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT_CODE);
        dialog.dismiss();
    }

    /**
     * Maps the clicked row back to its adapter position; a device is selected only if the adapter
     * returns an item for that position.
     */
    private void onDeviceItemClick(View view) {
        int position = mRecyclerView.getChildAdapterPosition(view);
        ScannedDevice scannedDevice = resultsAdapter.getItemAt(position);
        if (scannedDevice != null) {
            selectDevice(scannedDevice);
        }
    }

    /**
     * The permission answer arrives later in onRequestPermissionsResult, which starts the scan or
     * asks to disconnect.
     */
    private void onLocationPermissionClick(Dialog dialog, View view) {
        LocationPermission.requestLocationPermission(this, bleClient);
        dialog.dismiss();
    }

    private void dismissChoiceDialog(View view) {
        dialog.dismiss();
    }


    private void openLocationSettings(View view) {
        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        dialog.dismiss();
    }

    /**
     * Only CONNECTED opens the disconnect dialog; every other state is ignored.
     */
    private void onConnectionStateChanged(RxBleConnection.RxBleConnectionState state) {
        if (state == RxBleConnection.RxBleConnectionState.CONNECTED) {
            showDisconnectDialog();
        }
    }

    /**
     * Confirming starts a chain of main-thread steps spaced 1000 ms apart: disconnect left, then
     * disconnect right, then restart the scan.
     */
    private void onDisconnectConfirmed(Dialog dialog, View view) {
        dialog.dismiss();
        Timber.d("Disconnect dialog, yes close");
        Handler handler = new Handler(getApplicationContext().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disconnectLeftDevice();
            }
        }, 1000);
    }

    /**
     * Declining keeps the existing connections and closes the screen without setting a result.
     */
    private void onDisconnectDeclined(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    /**
     * An advertisement that cannot be parsed gives null and is ignored. One that passes the
     * company, DFU service and device checks is listed as a DFU device with its ID, serial number,
     * name and key. One that passes only the company check is listed according to the mode.
     * Expired entries are pruned after every result, including ignored ones.
     */
    private void onScanResult(ScanResult scanResult) {
        HashMap<String, String> decoded = Device.parseAdvertisement(scanResult.getScanRecord().getBytes());
        if (decoded != null) {
            ScannedDevice newScannedObject = new ScannedDevice(scanResult.getBleDevice(), scanResult.getRssi(), scanResult.getScanRecord().getBytes());
            if (Utils.checkCompany(decoded) && Utils.checkDFUService(decoded) && Utils.checkDevice(decoded)) {
                // Replaces the scanning message set by startScan once a company-matched
                // advertisement arrives.
                textSupport.setText("");
                newScannedObject.setDfuDevice(true);
                newScannedObject.setDeviceId(decoded.get("device_ID"));
                newScannedObject.setSerialNumber(decoded.get("serial_number"));
                newScannedObject.setLocalName(decoded.get("local_name"));
                newScannedObject.setDeviceKey(DeviceKeyFactory.fromDeviceId(decoded.get("device_ID")));
                newScannedObject.setLastSeen(new Date().getTime());
                resultsAdapter.addOrUpdate(newScannedObject);
            } else if (Utils.checkCompany(decoded)) {
                textSupport.setText("");
                newScannedObject.setLastSeen(new Date().getTime());
                newScannedObject.setLocalName(decoded.get("local_name"));
                // In left mode, left or single devices are added. In right mode, only right
                // devices are added. Example: associateRight false with a left device makes the
                // condition false, so the device is added. associateRight true with a left device
                // makes the outer test true but the inner test false, so it is skipped.
                if ((!newScannedObject.isLeftDevice() && !newScannedObject.isSingleDevice()) || associateRight) {
                    if (newScannedObject.isRightDevice() && associateRight) {
                        resultsAdapter.addOrUpdate(newScannedObject);
                    }
                } else {
                    resultsAdapter.addOrUpdate(newScannedObject);
                }

            }
        }
        removeExpiredResults();
    }

    /**
     * DFU devices open UpdateUnknownDevice with their ID, name and address, and this screen stays
     * open. Any other device has its MAC written to the left or right slot in DeviceManager,
     * depending on the mode, and the activity finishes with RESULT_OK.
     */
    private void selectDevice(ScannedDevice scannedDevice) {
        Intent returnIntent = new Intent();

        if (scannedDevice.isDfuDevice()) {
            Intent intent = new Intent(this, UpdateUnknownDevice.class);
            intent.putExtra("DEVICE_ID", scannedDevice.getDeviceId());
            intent.putExtra("DEVICE_NAME", scannedDevice.getBleDevice().getName());
            intent.putExtra("DEVICE_ADDRESS", scannedDevice.getBleDevice().getMacAddress());
            startActivity(intent);
        } else {
            if (!associateRight) {
                DeviceManager.getInstance().getLeftDevice().setMacAddress(scannedDevice.getBleDevice().getMacAddress());
            } else {
                DeviceManager.getInstance().getRightDevice().setMacAddress(scannedDevice.getBleDevice().getMacAddress());
                // Only right mode returns data: the device name passed through
                // Utils.removeAllChar, under RIGHT_DEVICE_ANT_CODE.
                returnIntent.putExtra("RIGHT_DEVICE_ANT_CODE", Utils.removeAllChar(scannedDevice.getBleDevice().getName()));
            }
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Every error is logged, but only a BleScanException gets a message for the user.
     */
    private void onScanError(Throwable error) {
        Timber.i("SCAN ERROR");
        Timber.e(error);
        if (error instanceof BleScanException) {
            showScanFailure((BleScanException) error);
        }
    }

    /**
     * Builds a fresh local dialog, separate from the shared dialog field, and hands it to the yes
     * and no handlers so each handler dismisses this instance.
     */
    private void showDisconnectDialog() {
        Dialog dialog = new Dialog(this, R.style.BeProTheme_Dialog);
        dialog.setContentView(R.layout.dialog_disconnect_device);
        dialog.setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.dialog_disconnection_btn_yes).setOnClickListener(view -> {
            onDisconnectConfirmed(dialog, view);
        });
        dialog.findViewById(R.id.dialog_disconnection_btn_no).setOnClickListener(view -> {
            onDisconnectDeclined(dialog, view);
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Restarts rather than stacking scans: an existing subscription is cleared first, which also
     * empties the list. Low-latency mode with all-matches callbacks keeps reporting
     * advertisements, so lastSeen keeps refreshing and the 8-second expiry drops only devices that
     * have gone quiet. Results are observed on the main thread because onScanResult updates views
     * and the adapter.
     */
    private void startScan() {
        Timber.i("Bluetooth scan, start");
        if (isScanning()) {
            // Stop the running scan first
            Timber.i("Bluetooth scan, already subscribed");
            clearScanSubscription();
        }
        textSupport.setText(R.string.scan_device_title);
        Timber.i("Bluetooth scan, start subscription");
        scanSubscription = bleClient.scanBleDevices(new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build()).observeOn(AndroidSchedulers.mainThread()).doFinally(this::clearScanSubscription).subscribe(this::onScanResult, this::onScanError);


    }

    /**
     * Unsubscribes, disconnects and clears the left device, then puts a new Device in its
     * DeviceManager slot and nulls the left connection and info. After 1000 ms it does the same
     * for the right side.
     */
    public void disconnectLeftDevice() {
        Timber.d("Disconnect left device");
        DeviceManager.getInstance().getLeftDevice().unsubscribeNotifications();
        DeviceManager.getInstance().getLeftDevice().disconnect();
        DeviceManager.getInstance().getLeftDevice().clearData();
        DeviceManager.getInstance().setLeftDevice(null);
        DeviceManager.getInstance().setLeftDevice(new Device(this));
        DeviceManager.getInstance().leftConnection = null;
        DeviceManager.getInstance().leftInfo = null;

        Handler handler = new Handler(getApplicationContext().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disconnectRightDevice();
            }
        }, 1000);
    }

    /**
     * Same steps as disconnectLeftDevice, applied to the right slot. 1000 ms later it clears the
     * scan, disposes the left-device state watch and starts a new scan, which ends the chain begun
     * in onDisconnectConfirmed.
     */
    public void disconnectRightDevice() {
        Timber.d("Disconnect right device");
        DeviceManager.getInstance().getRightDevice().unsubscribeNotifications();
        DeviceManager.getInstance().getRightDevice().disconnect();
        DeviceManager.getInstance().getRightDevice().clearData();
        DeviceManager.getInstance().setRightDevice(null);
        DeviceManager.getInstance().setRightDevice(new Device(this));
        DeviceManager.getInstance().rightConnection = null;
        DeviceManager.getInstance().rightInfo = null;

        Handler handler = new Handler(getApplicationContext().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Timber.d("Restart scanning");
                clearScanSubscription();
                if(stateSubscription != null){stateSubscription.dispose();}
                startScan();
            }
        }, 1000);


    }

    @OnClick(R.id.activity_device_list_close)
    public void close() {
        finish();
    }

    /**
     * In the cancelled case it returns early without calling super; every other result is passed
     * to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT_CODE && resultCode == RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Binds the views, fetches the shared RxBleClient, reads the mode extra, wires the list to
     * ScanResultsAdapter and registers the Bluetooth state receiver. No scan starts here; onResume
     * decides that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_device);
        // Fills mRecyclerView and textSupport through DeviceScanActivity_ViewBinding; both are
        // null before this call.
        ButterKnife.bind(this);

        bleClient = BeProApplication.getRxBleClient(this);
        associateRight = getIntent().getBooleanExtra("ASSOCIATE_RIGHT_DEVICE", false);

        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        resultsAdapter = new ScanResultsAdapter(this);

        mRecyclerView.setAdapter(resultsAdapter);

        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));

        resultsAdapter.setOnItemClickListener(view -> {
            onDeviceItemClick(view);
        });

        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    /**
     * Releases the state watch, any scan and the receiver registered in onCreate, and asks the
     * adapter to stop refreshing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stateSubscription != null) stateSubscription.dispose();
        // A scan started by the Bluetooth receiver while paused is still held here.
        if (isScanning()) scanSubscription.dispose();
        resultsAdapter.stopRefreshing();
        unregisterReceiver(bluetoothStateReceiver);

    }


    /**
     * Disposing the scan also runs its doFinally action from startScan, which nulls the handle and
     * clears the list. The text then switches to the not-available message when the list is empty.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isScanning()) {
            // Stop scanning in onPause callback.
            scanSubscription.dispose();
            if (resultsAdapter.getItemCount() == 0) {
                textSupport.setText(R.string.scan_device_not_available);
            }
        }
    }


    /**
     * After a grant, the scan starts unless a left or right device is connected, in which case the
     * disconnect dialog comes first. A refusal only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Timber.d("onRequestPermissionsResult()");
        Timber.d("requestCode: " + requestCode);
        if (LocationPermission.isRequestLocationPermissionGranted(requestCode, permissions, grantResults, bleClient)) {
            // Restart scanning process
            if (DeviceManager.getInstance().getLeftDevice().isConnected() || DeviceManager.getInstance().getRightDevice().isConnected()) {
                showDisconnectDialog();
            } else {
                startScan();
            }
        } else {
            Toast.makeText(this, getString(R.string.alert_permission_location_not_granted), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The checks run in order, and only the first that applies acts. Missing scan permission shows
     * a dialog that requests it. Disabled location offers the location settings. A connected
     * device in left mode asks to disconnect. Otherwise the scan starts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Check location permission and location services

        if (!bleClient.isScanRuntimePermissionGranted()) {
            Dialog dialog = new Dialog(this, R.style.BeProTheme_Dialog);
            dialog.setContentView(R.layout.dialog_error);
            dialog.setCanceledOnTouchOutside(false);

            ((TextView) dialog.findViewById(R.id.dialog_error_title)).setText(R.string.warning_title);
            ((TextView) dialog.findViewById(R.id.dialog_error_description)).setText(R.string.alert_permission_location_description);
            dialog.findViewById(R.id.dialog_error_btn_ok).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.dialog_error_btn_ok).setOnClickListener(view -> {
                onLocationPermissionClick(dialog, view);
            });
            if (!isFinishing()) {
                dialog.show();
            }
        } else if (isLocationDisabled()) {
            dialog = new Dialog(this, R.style.BeProTheme_Dialog);
            dialog.setContentView(R.layout.dialog_choice);
            dialog.setCanceledOnTouchOutside(false);

            ((TextView) dialog.findViewById(R.id.dialog_choice_title)).setText(R.string.alert_activate_location_title);
            ((TextView) dialog.findViewById(R.id.dialog_choice_description)).setText(R.string.alert_activate_location_description);
            dialog.findViewById(R.id.dialog_choice_btn_undo).setOnClickListener(view -> {
                dismissChoiceDialog(view);
            });
            dialog.findViewById(R.id.dialog_choice_btn_active).setOnClickListener(view -> {
                openLocationSettings(view);
            });
            if (!isFinishing()) {
                dialog.show();
            }
        } else if ((DeviceManager.getInstance().getLeftDevice() != null || DeviceManager.getInstance().getRightDevice() != null) && (DeviceManager.getInstance().getLeftDevice().isConnected() || DeviceManager.getInstance().getRightDevice().isConnected()) && !associateRight) {
            showDisconnectDialog();
        } else {
            startScan();
            // In left mode with a BLE device in the left slot, its connection state is watched, so
            // a connection made while this screen is showing brings up the disconnect dialog.
            if (!associateRight) {
                if (DeviceManager.getInstance().getLeftDevice().getBleDevice() != null) {
                    // Disposing the previous watch keeps repeated resumes down to a single
                    // subscription.
                    if (stateSubscription != null) stateSubscription.dispose();
                    stateSubscription = DeviceManager.getInstance().getLeftDevice().getBleDevice().observeConnectionStateChanges()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onConnectionStateChanged);
                }
            }
        }
    }

    /**
     * Opens the help URL from the string resources with whatever app handles ACTION_VIEW.
     */
    @OnClick(R.id.activity_device_list_description)
    public void openHelp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.scan_device_description_help_inline_url)));
        startActivity(intent);
    }
}
