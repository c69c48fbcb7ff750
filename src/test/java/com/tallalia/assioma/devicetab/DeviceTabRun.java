/*
 * Holds one run of the app for the Device-tab tests. The constructor starts the local API server,
 * clears the pedal registry, grants the scan permissions, installs new left and right Device
 * objects, and launches MainActivity from the splash screen's intent. pick drives the scanner
 * activity and returns its result to the main screen. waitFor and runFor advance the main looper
 * in 50 ms steps, with short real sleeps, so pedal and server work on other threads can progress.
 * stop must be called after each test to end scanning, disconnect both devices and stop the
 * server.
 */
package com.tallalia.assioma.devicetab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.DeviceScanActivity;
import com.tallalia.assioma.adapter.ScanResultsAdapter;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.features.navigation.SplashScreenActivity;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The program from its launcher to the Device tab, beside the stand-in server and pedals. */
public class DeviceTabRun {
    public final ApiServer server = new ApiServer();
    public ActivityController<MainActivity> controller;
    public MainActivity main;

    public DeviceTabRun() throws Exception {
        server.start();
        PedalRegistry.clear();
        // Granted up front, so scanning does not wait on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PedalRegistry.SCAN_PERMISSIONS);
        // New Device objects replace any that an earlier test left on the DeviceManager singleton.
        DeviceManager.getInstance().setLeftDevice(new Device(RuntimeEnvironment.getApplication()));
        DeviceManager.getInstance().setRightDevice(new Device(RuntimeEnvironment.getApplication()));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // MainActivity is launched with the intent the splash screen started, as on a real launch;
        // the controller is kept for later lifecycle calls.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        // Scanning is stopped first, then both links, and only then are the registry and the
        // server cleared.
        main.stopScanning();
        DeviceManager.getInstance().getLeftDevice().disconnect();
        DeviceManager.getInstance().getRightDevice().disconnect();
        PedalRegistry.clear();
        server.stop();
    }

    /** Opens the scanner from the Device tab, picks the pedal of that name and hands the pick back. */
    public void pick(String name) throws Exception {
        // The Device tab's empty view opens the scanner for a result; the request is taken from
        // the shadow and passed on.
        main.findViewById(R.id.fragment_device_empty).performClick();
        pick(shadowOf(main).getNextStartedActivityForResult(), name);
    }

    /** Runs the scanner that request opened, picks the pedal of that name and hands the pick back. */
    public void pick(IntentForResult request, String name) throws Exception {
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, request.intent).setup().get();
        RecyclerView list = scan.findViewById(R.id.activity_list_device_recycler_view);
        ScanResultsAdapter adapter = (ScanResultsAdapter) list.getAdapter();
        // Waits until the scan list holds a device with that name, because results arrive while
        // the scan runs.
        waitFor(() -> adapter.getItems().stream().anyMatch(d -> d.getName().equals(name)));
        // RecyclerView creates child views only when laid out; measuring and laying it out in a
        // 1000 by 2000 area makes the rows exist so they can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Child i is taken as the row at adapter position i, which holds while the list starts
            // at its first row.
            if (adapter.getItemAt(i).getName().equals(name)) list.getChildAt(i).performClick();
        }
        // Hands the scanner's result code and intent to the main screen, as a return from the
        // scanner would.
        shadowOf(main).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** Runs the main looper, the pedals and the server until the condition holds (15 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        runFor(15000, condition);
        // The assert after the loop makes a timeout fail with "condition not reached" instead of
        // returning silently.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void runFor(long ms, BooleanSupplier until) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before each step, so a condition that is already true returns
        // at once without idling.
        while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper by 50 ms, running the work due by then; the
            // 20 ms real sleep gives other threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public String text(int id) {
        return String.valueOf(((TextView) main.findViewById(id)).getText());
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when no dialog has been shown, when the latest dialog is no longer showing,
        // or when it has no error description view.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_error_description);
        return text == null ? null : String.valueOf(text.getText());
    }

    public static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
