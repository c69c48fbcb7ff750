package com.tallalia.assioma.devicetab;

import static com.tallalia.assioma.devicetab.DeviceTabRun.dialogText;
import static com.tallalia.assioma.devicetab.DeviceTabRun.string;
import static com.tallalia.assioma.devicetab.DeviceTabRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.fragment.DeviceFragment;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.pedal.StandInPedal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

/** A lock request filed on the server for the pedal's uid. */
@RunWith(RobolectricTestRunner.class)
public class LockRequestTest {
    private DeviceTabRun run;
    private StandInPedal pedal;

    @Before
    public void setUp() throws Exception {
        run = new DeviceTabRun();
        // The pedal with ant code "44444" is picked below as "PM44444", and its lock is filed
        // under "UIDSN5".
        pedal = PedalRegistry.addSingle("C0:FF:EE:00:00:05", "SN5", "44444", "04.00");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void confirmedLockLocksThePedalAndIsReported() throws Exception {
        // The lock is filed before the pick, so the first block check after connecting already
        // finds it.
        run.server.fileLock("UIDSN5");
        run.pick("PM44444");
        waitFor(() -> string(R.string.lock_request_desc, "SN5").equals(dialogText()));

        // Pressing OK confirms the lock, and the server then records it as executed for this uid.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_btn_ok).performClick();
        waitFor(() -> run.server.executedLocks().contains("UIDSN5"));
        assertTrue(pedal.isLocked());
        waitFor(() -> string(R.string.device_is_locked).equals(run.text(R.id.fragment_device_left_btn_desc)));
    }

    @Test
    public void lockFiledLaterShowsOnlyOnceTheLastCheckIs150sOld() throws Exception {
        run.pick("PM44444");
        Device left = DeviceManager.getInstance().getLeftDevice();
        // the first block check has been sent (stamped) and answered (searching hidden)
        waitFor(() -> left.isConnected() && left.getLastBlockCheck().getTime() > 0
                && run.main.findViewById(R.id.fragment_device_left_searching).getVisibility() == View.GONE);
        run.server.fileLock("UIDSN5");
        DeviceFragment tab = (DeviceFragment) run.main.getSupportFragmentManager().findFragmentByTag("DeviceFragment");

        // 140 seconds is under the 150-second limit, so refreshing must not start a new check.
        left.setLastBlockCheck(new Date(System.currentTimeMillis() - 140000));
        tab.refreshDeviceViews();
        // The condition is never true, so this runs the full 1500 ms and gives any stray check
        // time to show a dialog.
        DeviceTabRun.runFor(1500, () -> false);
        assertNull(dialogText());

        // 151 seconds is past the limit, so this refresh sends a new check, and that check finds
        // the lock filed above.
        left.setLastBlockCheck(new Date(System.currentTimeMillis() - 151000));
        tab.refreshDeviceViews();
        waitFor(() -> string(R.string.lock_request_desc, "SN5").equals(dialogText()));
        // The dialog is left unanswered, so nothing may be locked yet.
        assertEquals(0, run.server.executedLocks().size());
    }
}
