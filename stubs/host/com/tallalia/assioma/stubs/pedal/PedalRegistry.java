// Registry of stand-in pedals (host side): what the run, the tests and the stand-in BLE client see on the air.
package com.tallalia.assioma.stubs.pedal;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.device.Device;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import static org.robolectric.Shadows.shadowOf;

public final class PedalRegistry {
    /** What the stand-in client asks for before a scan; grant them with ShadowApplication.grantPermissions. */
    public static final String[] SCAN_PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION};

    private static final Map<String, StandInPedal> pedals = new ConcurrentHashMap<>();
    private static volatile boolean bluetoothEnabled = true;
    private static StandInBleClient client;
    /** Fires on clear(): scans of the earlier run end. */
    static final Subject<Object> cleared = PublishSubject.create().toSerialized();

    private PedalRegistry() {
    }

    static synchronized StandInBleClient client(Context context) {
        if (client == null) client = new StandInBleClient();
        return client;
    }

    /** A single unit, named "PM&lt;antId&gt;". */
    public static StandInPedal addSingle(String mac, String serial, String antId, String hardware) {
        return add(new StandInPedal(mac, "PM" + antId, serial, antId, hardware));
    }

    /**
     * A left/right pair, named "PM&lt;ant&gt;L" and "PM&lt;ant&gt;R"; the left one has the right one's ANT
     * id as right_id. Returns {left, right}.
     */
    public static StandInPedal[] addPair(String leftMac, String leftSerial, String leftAntId,
                                         String rightMac, String rightSerial, String rightAntId, String hardware) {
        StandInPedal left = new StandInPedal(leftMac, "PM" + leftAntId + "L", leftSerial, leftAntId, hardware);
        left.params.get("right_id")[0] = rightAntId;
        StandInPedal right = new StandInPedal(rightMac, "PM" + rightAntId + "R", rightSerial, rightAntId, hardware);
        return new StandInPedal[]{add(left), add(right)};
    }

    public static StandInPedal add(StandInPedal pedal) {
        pedals.put(pedal.mac, pedal);
        return pedal;
    }

    public static StandInPedal get(String mac) {
        return mac == null ? null : pedals.get(mac);
    }

    public static Collection<StandInPedal> all() {
        return new ArrayList<>(pedals.values());
    }

    /**
     * Takes every pedal off the air, ends running scans, turns Bluetooth back on and gives DeviceManager fresh left and
     * right Devices of the running application (its singleton outlives a Robolectric test).
     */
    public static void clear() {
        DeviceManager manager = DeviceManager.getInstance();
        for (Device d : new Device[]{manager.getLeftDevice(), manager.getRightDevice()}) {
            if (d != null) d.disconnect();
        }
        manager.setLeftDevice(new Device(RuntimeEnvironment.getApplication()));
        manager.setRightDevice(new Device(RuntimeEnvironment.getApplication()));
        for (StandInPedal p : pedals.values()) p.thread.shutdownNow();
        pedals.clear();
        cleared.onNext(Boolean.TRUE);
        bluetoothEnabled = true;
    }

    public static boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public static void setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
    }

    /**
     * Runs the main looper and waits for the pedals' threads until both stay quiet (three quiet
     * passes in a row, 10 s at most). Delayed main-looper tasks are left to the caller.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            boolean busy = false;
            for (StandInPedal p : all()) busy |= p.drain();
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                busy = true;
            }
            if (busy) {
                quiet = 0;
            } else {
                quiet++;
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
