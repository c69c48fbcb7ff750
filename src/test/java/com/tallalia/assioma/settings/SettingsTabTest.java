/*
 * Exercises the Settings tab's parameter screens on a connected UNO or DUO: crank length with its
 * limit check, left or right power correction chosen from a list, double power, the crank help
 * link, and conversions between one pedal and a pair. It also covers the refusals for old
 * firmware, a wrong conversion and a busy pedal. Each test checks both the text the tab shows and
 * the raw parameter the pedal holds afterwards.
 */
package com.tallalia.assioma.settings;

import static com.tallalia.assioma.settings.SettingsRun.click;
import static com.tallalia.assioma.settings.SettingsRun.dialog;
import static com.tallalia.assioma.settings.SettingsRun.dialogText;
import static com.tallalia.assioma.settings.SettingsRun.settle;
import static com.tallalia.assioma.settings.SettingsRun.string;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.pedal.StandInPedal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The Settings tab from the launcher, with the stand-in pedals. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private SettingsRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void crankLengthWithinItsLimitsIsWrittenToThePedal() throws Exception {
        run = new SettingsRun(false);
        // Shown in millimetres while the pedal holds tenths, so 172.5 is stored as "1725", as the
        // asserts below show.
        assertEquals("172.5", run.text(R.id.fragment_settings_crank_1));
        click(run.view(R.id.fragment_settings_crank_1));
        Dialog d = dialog();
        EditText value = d.findViewById(R.id.dialog_change_parameter_edit_text);
        value.getText().replace(0, value.length(), "140"); // typed over the whole "172.5"
        assertEquals("140", value.getText().toString());
        click(d.findViewById(R.id.dialog_change_parameter_btn_update));
        // 140 is refused: the dialog's error line shows and the pedal keeps 1725.
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_change_parameter_error).getVisibility());
        assertEquals("1725", run.left.getParam("crank_len"));
        // 170 is accepted, written as 1700 tenths and shown back with one decimal as 170.0.
        value.setText("170");
        click(d.findViewById(R.id.dialog_change_parameter_btn_update));
        assertEquals("1700", run.left.getParam("crank_len"));
        assertEquals("170.0", run.text(R.id.fragment_settings_crank_1));
    }

    @Test
    public void unoPowerCorrectionDoublePowerHelpAndConvertToDuo() throws Exception {
        run = new SettingsRun(false);
        assertEquals("0.0", run.text(R.id.fragment_settings_power_left));
        click(run.view(R.id.fragment_settings_power_left));
        RecyclerView list = dialog().findViewById(R.id.dialog_choose_power_revision_list);
        // Row 0 is the neutral correction, +0.0%, and row 2, clicked next, gives -0.2%.
        assertEquals("+0.0%", ((TextView) list.getChildAt(0)).getText().toString());
        click(list.getChildAt(2));
        // The stored value pairs the percentage with its factor: -0.2% gives 1 - 0.002 = 0.998.
        assertEquals("-0.2/0.998", run.left.getParam("adj_b1"));
        assertEquals("-0.2", run.text(R.id.fragment_settings_power_left));

        // Turning double power on sets assioma_flags to 1 on the single pedal.
        click(run.view(R.id.fragment_settings_double_power_switch));
        assertEquals("1", run.left.getParam("assioma_flags"));

        click(run.view(R.id.fragment_settings_crank_1_description));
        // The help text's link opens as the next started activity, with the crank-length URL
        // string as its data.
        assertEquals(string(R.string.parameters_crank_length_help_inline_url),
                shadowOf(run.main).getNextStartedActivity().getDataString());

        click(run.view(R.id.fragment_settings_convert_to_l));
        click(dialog().findViewById(R.id.dialog_choice_btn_confirm));
        // Confirming the conversion to a pair starts the scan activity for a result, and the new
        // right pedal is picked from it.
        IntentForResult scan = shadowOf(run.main).getNextStartedActivityForResult();
        assertEquals(102, scan.requestCode);
        // A third pedal is registered so the scan can return it.
        PedalRegistry.add(new StandInPedal("C0:FF:EE:00:00:03", "PM33333R", "SN3", "33333", "04.00"));
        run.pick(scan, "PM33333R");
        settle();
        // After the conversion, the left pedal stores the right pedal's id, 33333, and its name
        // becomes PM22222L.
        assertEquals("33333", run.left.getParam("right_id"));
        assertEquals("PM22222L", run.left.getName());
    }

    @Test
    public void duoRightPowerCorrectionAndConvertToUno() throws Exception {
        run = new SettingsRun(true);
        // The double power row is hidden for a pair.
        assertEquals(View.GONE, run.view(R.id.fragment_settings_double_power_element).getVisibility());
        click(run.view(R.id.fragment_settings_power_right));
        RecyclerView list = dialog().findViewById(R.id.dialog_choose_power_revision_list);
        // Row 1 gives -0.1%, stored on the right pedal as -0.1 with factor 1 - 0.001 = 0.999.
        click(list.getChildAt(1));
        assertEquals("-0.1/0.999", run.right.getParam("adj_b1"));

        click(run.view(R.id.fragment_settings_convert_to_s));
        click(dialog().findViewById(R.id.dialog_choice_btn_confirm));
        // Converting back to one pedal sets right_id to 0 and drops the L from the name.
        assertEquals("0", run.left.getParam("right_id"));
        assertEquals("PM22222", run.left.getName());
    }

    @Test
    public void oldFirmwareBusyPedalAndWrongConversionAreRefused() throws Exception {
        // Firmware 2.0 gets the low-version dialog for auto standby, and its description is
        // formatted with 2.05.
        run = new SettingsRun(false, "2.0");
        click(run.view(R.id.fragment_settings_auto_standby));
        assertEquals(string(R.string.alert_fw_version_low_title), dialogText(R.id.dialog_error_title));
        assertEquals(string(R.string.alert_fw_version_low_description, "2.05"), dialogText(R.id.dialog_error_description));

        // A single pedal cannot be converted to UNO, so this button shows an error instead.
        click(run.view(R.id.fragment_settings_convert_to_s));
        assertEquals(string(R.string.alert_cant_convert_to_uno_description), dialogText(R.id.dialog_error_description));

        // A silent pedal leaves the battery read unanswered; pausing and resuming the activity
        // then shows the not-available panel.
        run.left.setSilent(true);
        DeviceManager.getInstance().getLeftDevice().readBatteryStatus();
        run.controller.pause().resume();
        assertEquals(View.VISIBLE, run.view(R.id.fragment_settings_not_available).getVisibility());
    }
}
