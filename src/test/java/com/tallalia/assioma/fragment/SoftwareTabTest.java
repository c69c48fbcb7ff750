/*
 * Tests the Software tab's firmware update for one pedal, and its checks when the screen goes
 * away. confirmUpdate starts the server and registers a pedal with the given battery level. It
 * connects the left device directly, opens MainActivity, switches to the third tab and waits until
 * the left button reads "Update". Then it confirms the update dialog. The tests then expect either
 * a finished DFU that installed the server's image for hardware 04.00, or a "Battery low" refusal
 * at 15%. The last test leaves the Software tab's server checks unanswered while the activity is
 * destroyed.
 */
package com.tallalia.assioma.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.devicetab.DeviceTabRun;
import com.tallalia.assioma.features.navigation.MainActivity;
import com.tallalia.assioma.stubs.dfu.ServiceHost;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.pedal.StandInPedal;
import com.tallalia.assioma.stubs.server.ApiServer;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SoftwareTabTest {
    private static final String MAC = "C0:FF:EE:00:00:09";
    private final ApiServer server = new ApiServer();
    private StandInPedal pedal;
    /**
     * Set by confirmUpdate and read from the lambda that waits for the button label.
     */
    private SoftwareFragment tab;

    @After
    public void stop() {
        server.stop();
        PedalRegistry.clear();
    }

    /** Connects the pedal, opens the Software tab until it offers the server's newer firmware, confirms the update. */
    private void confirmUpdate(int battery) throws Exception {
        server.start();
        pedal = PedalRegistry.addSingle(MAC, "SN0009", "12345", "04.00").setBattery(battery, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PedalRegistry.SCAN_PERMISSIONS);
        Device left = DeviceManager.getInstance().getLeftDevice();
        left.setMacAddress(MAC);
        left.connect();
        // The pedal must be connected and done searching before the tab opens, or the tab would
        // not yet offer an update.
        assertTrue(ServiceHost.runUntil(() -> left.isConnected() && !left.isSearching(), 10000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper lets the activity's posted start-up work finish before the tab
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.tabButtons[2].performClick();
        // The pending transactions are run so the fragment can be found by its tag at once.
        main.getSupportFragmentManager().executePendingTransactions();
        tab = (SoftwareFragment) main.getSupportFragmentManager().findFragmentByTag("SoftwareFragment");
        assertTrue(ServiceHost.runUntil(() -> "Update".contentEquals(tab.leftDeviceButton.getText()), 10000));
        tab.leftDeviceButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_firmware_btn_update).performClick();
    }

    /**
     * Returns an empty string when the latest dialog has no description view, such as the update
     * dialog, so the polling loops keep waiting instead of failing.
     */
    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView description = dialog.findViewById(R.id.dialog_error_description);
        return description != null ? description.getText().toString() : "";
    }

    @Test
    public void updateRunsTheDfuWithTheDownloadedFirmware() throws Exception {
        confirmUpdate(80);
        assertTrue(ServiceHost.runUntil(() -> "The firmware was updated.".equals(latestDialogText()), 60000));
        assertTrue(new String(pedal.getBootloader().installedImage(), StandardCharsets.US_ASCII)
                .startsWith("stand-in application hw=04.00 ap=3.1"));
    }

    @Test
    public void lowBatteryRefusesTheUpdate() throws Exception {
        // A 15% battery is refused synchronously on confirm, so the title is checked without
        // waiting.
        confirmUpdate(15);
        assertEquals("Battery low", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_title)).getText().toString());
        // The refusal must not leave the device marked as updating.
        assertFalse(DeviceManager.getInstance().getLeftDevice().isUpdating());
    }

    @Test
    public void checkAnswersAfterTheScreenIsGoneAreDropped() throws Exception {
        // The test has no assertion: it fails only if something throws while the checks are
        // answered after the activity is destroyed.
        DeviceTabRun run = new DeviceTabRun();
        try {
            // no firmware is held for this hardware: the checks answer that there is no update
            StandInPedal[] pair = PedalRegistry.addPair(MAC, "SN1", "22222", "C0:FF:EE:00:00:0A", "SN2", "22223", "06.00");
            run.pick(pair[0].getName());
            Device right = DeviceManager.getInstance().getRightDevice();
            assertTrue(ServiceHost.runUntil(() -> right.isConnected() && !right.isSearching(), 10000));
            ServiceHost.runUntil(() -> false, 1500); // the Device tab's own checks are answered
            run.main.tabButtons[2].performClick();
            run.main.getSupportFragmentManager().executePendingTransactions(); // the checks are sent
            // The activity is destroyed right after the Software tab's checks go out, so their
            // answers arrive with no screen left.
            run.controller.pause().stop().destroy();
            // The condition is never true, so this spends the full 2 s letting the late answers be
            // delivered.
            ServiceHost.runUntil(() -> false, 2000);
        } finally {
            run.stop();
        }
    }
}
