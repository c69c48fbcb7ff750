// Stand-in RxBleClient (host side): the app's BLE client under Robolectric, reaching the stand-in pedals.
package com.tallalia.assioma.stubs.pedal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.IsConnectable;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanRecord;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

/**
 * Scans see every advertising stand-in pedal twice a second; connections go to the pedal at the
 * address. Bluetooth state and the scan permission follow PedalRegistry and the app's granted
 * permissions.
 */
public class StandInBleClient extends RxBleClient {
    private final Map<String, RxBleDevice> devices = new ConcurrentHashMap<>();

    /** Permissions are those of the running application (a fresh one per Robolectric test). */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        return devices.computeIfAbsent(macAddress, StandInBleDevice::new);
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        // Always empty here, unlike RxAndroidBle, which returns the adapter's bonded devices.
        return Collections.emptySet();
    }

    @Override
    public Set<RxBleDevice> getConnectedPeripherals() {
        Set<RxBleDevice> set = new HashSet<>();
        for (StandInPedal p : PedalRegistry.all()) if (p.isConnected()) set.add(getBleDevice(p.mac));
        return set;
    }

    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        // Fails at once here, unlike RxAndroidBle, where this deprecated scan still runs.
        return Observable.error(new UnsupportedOperationException("legacy scan"));
    }

    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        if (!PedalRegistry.isBluetoothEnabled()) {
            return Observable.error(new BleScanException(BleScanException.BLUETOOTH_DISABLED));
        }
        if (!isScanRuntimePermissionGranted()) {
            return Observable.error(new BleScanException(BleScanException.LOCATION_PERMISSION_MISSING));
        }
        return Observable.interval(0, 500, TimeUnit.MILLISECONDS, Schedulers.computation())
                .flatMapIterable(tick -> {
                    List<ScanResult> results = new ArrayList<>();
                    for (StandInPedal p : PedalRegistry.all()) {
                        if (p.isAdvertising()) {
                            results.add(new ScanResult(getBleDevice(p.mac), p.rssi, System.nanoTime(),
                                    ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, new Record(p.scanRecord(), p.getName()),
                                    IsConnectable.CONNECTABLE));
                        }
                    }
                    return results;
                })
                .takeUntil(PedalRegistry.cleared);
    }

    @Override
    public BackgroundScanner getBackgroundScanner() {
        // Throws here, unlike RxAndroidBle, which returns a background scanner.
        throw new UnsupportedOperationException("background scan");
    }

    @Override
    public Observable<State> observeStateChanges() {
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS).map(t -> getState()).distinctUntilChanged().skip(1);
    }

    @Override
    public State getState() {
        // Never reports Bluetooth as unavailable or location services as off, as RxAndroidBle can;
        // only the registry's flag and the granted permissions count.
        if (!PedalRegistry.isBluetoothEnabled()) return State.BLUETOOTH_NOT_ENABLED;
        if (!isScanRuntimePermissionGranted()) return State.LOCATION_PERMISSION_NOT_GRANTED;
        return State.READY;
    }

    @Override
    public boolean isScanRuntimePermissionGranted() {
        for (String p : getRecommendedScanRuntimePermissions()) {
            if (context().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public boolean isConnectRuntimePermissionGranted() {
        for (String p : getRecommendedConnectRuntimePermissions()) {
            if (context().checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        return PedalRegistry.SCAN_PERMISSIONS.clone();
    }

    @Override
    public String[] getRecommendedConnectRuntimePermissions() {
        return new String[]{android.Manifest.permission.BLUETOOTH_CONNECT};
    }

    /** A scan record as received: its raw bytes and the advertised name. */
    static class Record implements ScanRecord {
        private final byte[] bytes;
        private final String name;

        Record(byte[] bytes, String name) {
            this.bytes = bytes;
            this.name = name;
        }

        @Override
        public int getAdvertiseFlags() {
            // Fixed flags, and fixed empty or null fields in the getters below, unlike
            // RxAndroidBle's record, which parses them from the advertised bytes.
            return 0x06;
        }

        @Override
        public List<ParcelUuid> getServiceUuids() {
            return null;
        }

        @Override
        public List<ParcelUuid> getServiceSolicitationUuids() {
            return null;
        }

        @Override
        public SparseArray<byte[]> getManufacturerSpecificData() {
            return new SparseArray<>();
        }

        @Override
        public byte[] getManufacturerSpecificData(int id) {
            return null;
        }

        @Override
        public Map<ParcelUuid, byte[]> getServiceData() {
            return Collections.emptyMap();
        }

        @Override
        public byte[] getServiceData(ParcelUuid uuid) {
            return null;
        }

        @Override
        public int getTxPowerLevel() {
            return Integer.MIN_VALUE;
        }

        @Override
        public String getDeviceName() {
            return name;
        }

        @Override
        public byte[] getBytes() {
            return bytes;
        }
    }
}
