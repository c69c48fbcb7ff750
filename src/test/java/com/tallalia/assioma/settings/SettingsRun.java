package com.tallalia.assioma.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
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
import com.tallalia.assioma.stubs.pedal.StandInPedal;
import com.tallalia.assioma.stubs.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The program from its launcher, with stand-in pedals connected through the scanner, to the Settings tab. */
class SettingsRun {
    final ApiServer server = new ApiServer();
    final StandInPedal left;
    final StandInPedal right;
    ActivityController<MainActivity> controller;
    MainActivity main;

    SettingsRun(boolean pair) throws Exception {
        this(pair, "2.8");
    }

    /** A single pedal (UNO) or a pair (DUO) on that firmware, connected, with the Settings tab open. */
    SettingsRun(boolean pair, String firmware) throws Exception {
        server.start();
        PedalRegistry.clear();
        if (pair) {
            StandInPedal[] both = PedalRegistry.addPair("C0:FF:EE:00:00:01", "SN1", "22222", "C0:FF:EE:00:00:02", "SN2", "22223", "04.00");
            left = both[0];
            right = both[1];
        } else {
            left = PedalRegistry.addSingle("C0:FF:EE:00:00:01", "SN1", "22222", "04.00");
            right = null;
        }
        left.setFirmware(firmware, "7");
        if (pair) right.setFirmware(firmware, "7");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PedalRegistry.SCAN_PERMISSIONS);
        DeviceManager.getInstance().setLeftDevice(new Device(RuntimeEnvironment.getApplication()));
        DeviceManager.getInstance().setRightDevice(new Device(RuntimeEnvironment.getApplication()));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        pick(left.getName());
        // the Device tab's reads and firmware checks end before the Settings tab replaces it
        waitFor(() -> DeviceManager.getInstance().getLeftDevice().getNewFirmwareVersion() != null
                && (!pair || DeviceManager.getInstance().getRightDevice().getNewFirmwareVersion() != null));
        settle();
        click(main.tabButtons[1]);
    }

    /** Opens the scanner from the Device tab, picks the pedal of that name and hands the pick back. */
    private void pick(String name) throws Exception {
        main.findViewById(R.id.fragment_device_empty).performClick();
        pick(shadowOf(main).getNextStartedActivityForResult(), name);
    }

    /** Runs the scanner that request opened, picks the pedal of that name and hands the pick back. */
    void pick(IntentForResult request, String name) throws Exception {
        DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class, request.intent).setup().get();
        RecyclerView list = scan.findViewById(R.id.activity_list_device_recycler_view);
        ScanResultsAdapter adapter = (ScanResultsAdapter) list.getAdapter();
        waitFor(() -> adapter.getItems().stream().anyMatch(d -> d.getName().equals(name)));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemAt(i).getName().equals(name)) list.getChildAt(i).performClick();
        }
        shadowOf(main).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    void stop() {
        main.stopScanning();
        DeviceManager.getInstance().getLeftDevice().disconnect();
        DeviceManager.getInstance().getRightDevice().disconnect();
        PedalRegistry.clear();
        server.stop();
    }

    static boolean busy() {
        return DeviceManager.getInstance().getLeftDevice().isBusy() || DeviceManager.getInstance().getRightDevice().isBusy();
    }

    /** Clicks, then lets the app, the pedals and what they answer run until all are quiet. */
    static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        PedalRegistry.settle();
        waitFor(() -> !busy());
        PedalRegistry.settle();
    }

    /** Runs the main looper and the pedals until the condition holds (15 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    View view(int id) {
        return main.findViewById(id);
    }

    String text(int id) {
        return String.valueOf(((TextView) main.findViewById(id)).getText());
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText(int id) {
        Dialog dialog = dialog();
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
