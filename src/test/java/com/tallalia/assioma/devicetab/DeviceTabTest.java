/*
 * Runs the Device tab through a DeviceTabRun with a left-right pair of pedals, ANT ids 22222 and
 * 22223 and hardware 04.00. Picking the left pedal, advertised as PM22222L, brings up both sides.
 * The tests check what the tab and the detail screen show, and that a firmware mismatch or an
 * unreadable answer raises the matching dialog.
 */
package com.tallalia.assioma.devicetab;

import static com.tallalia.assioma.devicetab.DeviceTabRun.dialogText;
import static com.tallalia.assioma.devicetab.DeviceTabRun.string;
import static com.tallalia.assioma.devicetab.DeviceTabRun.waitFor;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ProgressBar;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.DeviceDetailActivity;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Device tab and the detail screen from the launcher, with the stand-in pedals and server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private DeviceTabRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeviceTabRun();
        // The pair is registered after the DeviceTabRun is built, because its constructor clears
        // the registry.
        PedalRegistry.addPair("C0:FF:EE:00:00:01", "SN1", "22222", "C0:FF:EE:00:00:02", "SN2", "22223", "04.00");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void connectsTheLeftPedalThenTheRightItNamesAndShowsThem() throws Exception {
        // The right pedal's battery is set to 55 here, so the asserts can tell it apart from the
        // left's 80.
        PedalRegistry.get("C0:FF:EE:00:00:02").setBattery(55, false);
        run.pick("PM22222L");
        // Waits for the right side to be connected with its serial number shown, then separately
        // waits for the left subtitle to become visible.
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
    public void detailScreenShowsThePedalsIdentifiersAndParameters() throws Exception {
        run.pick("PM22222L");
        waitFor(() -> "SN1".equals(run.text(R.id.fragment_device_left_serial_number)));
        // Tapping the left pedal's row starts the detail screen with a plain intent, and the
        // detail activity is built from that intent.
        run.main.findViewById(R.id.fragment_device_left_lay).performClick();
        Intent intent = shadowOf(run.main).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();

        assertEquals("SN1", text(detail, R.id.activity_device_detail_serial_number));
        assertEquals("2.8", text(detail, R.id.activity_device_detail_firmware_version));
        assertEquals("22222", text(detail, R.id.activity_device_detail_ant_id));
        // The left pedal's detail screen also shows the right pedal's ANT id, 22223.
        assertEquals("22223", text(detail, R.id.activity_device_detail_id_r));
        assertEquals("1.2", text(detail, R.id.activity_device_detail_bootloader));
        assertEquals("04.00", text(detail, R.id.activity_device_detail_hardware_release));
        // The crank length is shown in millimetres with one decimal place.
        assertEquals("172.5 mm", text(detail, R.id.activity_device_detail_crank_length));
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    @Test
    public void rightPedalOnOtherFirmwareShowsTheMismatch() throws Exception {
        // The right pedal gets firmware 2.7, while the left keeps 2.8 as seen in the detail test,
        // so the two differ.
        PedalRegistry.get("C0:FF:EE:00:00:02").setFirmware("2.7", "7");
        run.pick("PM22222L");
        waitFor(() -> string(R.string.alert_firmware_not_equals).equals(dialogText()));
    }

    @Test
    public void unreadableAnswerShowsTheParseError() throws Exception {
        // Only the left pedal answers with garbage, and the parse-error dialog appears once it is
        // read.
        PedalRegistry.get("C0:FF:EE:00:00:01").setGarbage(true);
        run.pick("PM22222L");
        waitFor(() -> string(R.string.error_parse).equals(dialogText()));
    }
}
