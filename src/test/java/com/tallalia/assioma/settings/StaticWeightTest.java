package com.tallalia.assioma.settings;

import static com.tallalia.assioma.settings.SettingsRun.click;
import static com.tallalia.assioma.settings.SettingsRun.dialog;
import static com.tallalia.assioma.settings.SettingsRun.dialogText;
import static com.tallalia.assioma.settings.SettingsRun.string;
import static com.tallalia.assioma.settings.SettingsRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tallalia.assioma.R;
import com.tallalia.assioma.stubs.pedal.StandInPedal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 12: the static weight test from the Settings tab: weight, pedal, calibration, three AD reads, new factor. */
@RunWith(RobolectricTestRunner.class)
public class StaticWeightTest {
    private SettingsRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    private void enterWeight(String kg) throws Exception {
        click(run.view(R.id.static_weight_test_step_1_weight_value));
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.dialog_change_parameter_edit_text)).setText(kg);
        click(d.findViewById(R.id.dialog_change_parameter_btn_update));
        click(run.view(R.id.next_button));
    }

    /** From the Settings tab to the result page, with that load on the pedal tested (the right one of a pair). */
    private void measure(StandInPedal pedal, int grams) throws Exception {
        pedal.setLoad(grams);
        click(run.view(R.id.fragment_settings_static_weight_test));
        click(run.view(R.id.next_button));
        enterWeight("30");
        assertEquals(string(R.string.static_weight_test_step_1_error_desc), dialogText(R.id.dialog_error_description));
        enterWeight("20");
        View right = run.view(R.id.static_weight_test_step_2_right_pedal);
        assertEquals(pedal == run.right ? View.VISIBLE : View.GONE, right.getVisibility());
        if (pedal == run.right) click(right);
        click(run.view(R.id.next_button));
        click(run.view(R.id.static_weight_test_step_3_button));
        click(run.view(R.id.next_button));
        click(run.view(R.id.static_weight_test_step_4_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> run.view(R.id.static_weight_test_step_4_value).getVisibility() == View.VISIBLE);
        click(run.view(R.id.next_button));
    }

    @Test
    public void newFactorFromTheMeasuredLoadIsWritten() throws Exception {
        run = new SettingsRun(true);
        measure(run.right, 19500);
        assertEquals("19.50", run.text(R.id.static_weight_test_step_4_value));
        assertEquals("+2.60 %", run.text(R.id.static_weight_test_step_5_value));
        click(run.view(R.id.static_weight_test_step_5_button));
        click(dialog().findViewById(R.id.dialog_choice_btn_confirm));
        assertEquals("2.6/1.026", run.right.getParam("adj_b1"));
        assertEquals("0.0/1.000", run.left.getParam("adj_b1"));
        assertEquals(string(R.string.static_weight_test_success_message), dialogText(R.id.dialog_error_description));
    }

    @Test
    public void factorBeyondFifteenPercentIsNotOffered() throws Exception {
        run = new SettingsRun(false);
        measure(run.left, 25000);
        assertEquals("-20.00 %", run.text(R.id.static_weight_test_step_5_value));
        assertEquals(View.GONE, run.view(R.id.static_weight_test_step_5_button).getVisibility());
        assertEquals(string(R.string.static_weight_test_step_5_final_error_desc_1), run.text(R.id.static_weight_test_step_5_feedback));
    }
}
