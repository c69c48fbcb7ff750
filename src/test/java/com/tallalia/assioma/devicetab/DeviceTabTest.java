package com.tallalia.assioma.devicetab;

import static com.tallalia.assioma.devicetab.DeviceTabRun.dialogText;
import static com.tallalia.assioma.devicetab.DeviceTabRun.string;
import static com.tallalia.assioma.devicetab.DeviceTabRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ProgressBar;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the Device tab from the launcher, with the stand-in pedals and server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private DeviceTabRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceTabRun();
        PedalRegistry.addPair("C0:FF:EE:00:00:01", "SN1", "22222", "C0:FF:EE:00:00:02", "SN2", "22223", "04.00");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void connectsTheLeftPedalThenTheRightItNamesAndShowsThem() throws Exception {
        PedalRegistry.get("C0:FF:EE:00:00:02").setBattery(55, false);
        run.pick("PM22222L");
        waitFor(() -> DeviceManager.getInstance().getRightDevice().isConnected()
                && "SN2".equals(run.text(R.id.fragment_device_right_serial_number)));
        waitFor(() -> run.main.findViewById(R.id.fragment_device_left_sub_title).getVisibility() == View.VISIBLE);

        assertEquals("SN1", run.text(R.id.fragment_device_left_serial_number));
        assertEquals("22222", run.text(R.id.fragment_device_left_ant_id));
        assertEquals(80, ((ProgressBar) run.main.findViewById(R.id.fragment_device_left_battery)).getProgress());
        assertEquals(string(R.string.device_state_need_upgrade), run.text(R.id.fragment_device_left_sub_title));
        assertEquals("22223", run.text(R.id.fragment_device_right_ant_id));
        assertEquals(55, ((ProgressBar) run.main.findViewById(R.id.fragment_device_right_battery)).getProgress());
    }

    @Test
    public void rightPedalOnOtherFirmwareShowsTheMismatch() throws Exception {
        PedalRegistry.get("C0:FF:EE:00:00:02").setFirmware("2.7", "7");
        run.pick("PM22222L");
        waitFor(() -> string(R.string.alert_firmware_not_equals).equals(dialogText()));
    }

    @Test
    public void unreadableAnswerShowsTheParseError() throws Exception {
        PedalRegistry.get("C0:FF:EE:00:00:01").setGarbage(true);
        run.pick("PM22222L");
        waitFor(() -> string(R.string.error_parse).equals(dialogText()));
    }
}
