/*
 * Walks the static weight test from the Settings tab through its steps: enter a weight, pick the
 * pedal, calibrate, read the load, then see the offered power correction and, if one is offered,
 * write it. measure drives the steps and checks the weight limits on the way. withoutRight
 * disconnects the right pedal before a step, checks the refusal, and reconnects so the step can be
 * retried. One test writes a +2.60% factor to the right pedal of a pair; the other gets -20.00% on
 * a single pedal, is offered no write, and leaves the screen while a timeout is pending.
 */
package com.tallalia.assioma.settings;

import static com.tallalia.assioma.settings.SettingsRun.click;
import static com.tallalia.assioma.settings.SettingsRun.dialog;
import static com.tallalia.assioma.settings.SettingsRun.dialogText;
import static com.tallalia.assioma.settings.SettingsRun.settle;
import static com.tallalia.assioma.settings.SettingsRun.string;
import static com.tallalia.assioma.settings.SettingsRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.stubs.pedal.StandInPedal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The static weight test from the Settings tab: weight, pedal, calibration, three AD reads, new factor. */
@RunWith(RobolectricTestRunner.class)
public class StaticWeightTest {
    private SettingsRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    /**
     * Opens the weight dialog, types kg, presses update and then next; a refused value leaves the
     * flow on step 1, so the next call can enter another.
     */
    private void enterWeight(String kg) throws Exception {
        click(run.view(R.id.static_weight_test_step_1_weight_value));
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.dialog_change_parameter_edit_text)).setText(kg);
        click(d.findViewById(R.id.dialog_change_parameter_btn_update));
        click(run.view(R.id.next_button));
    }

    /** From the Settings tab to the result page, with that load on the pedal tested (the right one of a pair). */
    private void measure(StandInPedal pedal, int grams) throws Exception {
        // Sets the load the pedal reports in grams, so 19500 later reads as 19.50 kg.
        pedal.setLoad(grams);
        click(run.view(R.id.fragment_settings_static_weight_test));
        click(run.view(R.id.next_button));
        // An empty entry, then 30, which brings the step-1 error; only 20 lets the flow move on.
        enterWeight("");
        enterWeight("30");
        assertEquals(string(R.string.static_weight_test_step_1_error_desc), dialogText(R.id.dialog_error_description));
        enterWeight("20");
        View right = run.view(R.id.static_weight_test_step_2_right_pedal);
        // The right-pedal choice shows only for a pair, and for the left pedal it is left alone.
        assertEquals(pedal == run.right ? View.VISIBLE : View.GONE, right.getVisibility());
        if (pedal == run.right) click(right);
        click(run.view(R.id.next_button));
        // For the right pedal, steps 3 and 4 are each tried first with that pedal disconnected.
        if (pedal == run.right) withoutRight(R.id.static_weight_test_step_3_button, false);
        click(run.view(R.id.static_weight_test_step_3_button));
        click(run.view(R.id.next_button));
        if (pedal == run.right) withoutRight(R.id.static_weight_test_step_4_button, false);
        click(run.view(R.id.static_weight_test_step_4_button));
        // 3 s of looper time for the read, after which waitFor polls until the value shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> run.view(R.id.static_weight_test_step_4_value).getVisibility() == View.VISIBLE);
        click(run.view(R.id.next_button));
    }

    /** Taps that step's button (and confirms) with the right pedal not connected: told so, the step can be retried. */
    private void withoutRight(int button, boolean confirm) throws Exception {
        // Fetched once, so the same Device object is disconnected and then connected again.
        Device right = DeviceManager.getInstance().getRightDevice();
        right.disconnect();
        click(run.view(button));
        // Only step 5's button asks for confirmation, so only that call passes true.
        if (confirm) click(dialog().findViewById(R.id.dialog_choice_btn_confirm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(string(R.string.static_weight_test_error_right_not_connected), dialogText(R.id.dialog_error_description));
        assertEquals(View.VISIBLE, run.view(button).getVisibility());
        // No connection dialog may be showing; only the not-connected error may be.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.dialog_connection_description) != null));
        right.connect();
        // Reconnects and waits, so the caller can retry the step with the right pedal back.
        waitFor(right::isConnected);
        settle();
    }

    @Test
    public void newFactorFromTheMeasuredLoadIsWritten() throws Exception {
        run = new SettingsRun(true);
        measure(run.right, 19500);
        assertEquals("19.50", run.text(R.id.static_weight_test_step_4_value));
        // The numbers match 20 entered over 19.5 measured, 1.0256, rounded to 1.026 and shown as
        // +2.60 %; adj_b1 then stores both as 2.6/1.026.
        assertEquals("+2.60 %", run.text(R.id.static_weight_test_step_5_value));
        withoutRight(R.id.static_weight_test_step_5_button, true);
        click(run.view(R.id.static_weight_test_step_5_button));
        click(dialog().findViewById(R.id.dialog_choice_btn_confirm));
        assertEquals("2.6/1.026", run.right.getParam("adj_b1"));
        // The left pedal keeps its neutral 0.0/1.000.
        assertEquals("0.0/1.000", run.left.getParam("adj_b1"));
        assertEquals(string(R.string.static_weight_test_success_message), dialogText(R.id.dialog_error_description));
    }

    @Test
    public void factorBeyondFifteenPercentIsNotOffered() throws Exception {
        run = new SettingsRun(false);
        run.left.dropParam("adj_b1"); // no stored factor counts as neutral
        click(run.view(R.id.fragment_settings_double_power_switch)); // a write, then the parameters are read again
        measure(run.left, 25000);
        // 20 entered over 25 measured is 0.8, so -20.00 %; this is too large to offer, so the
        // write button is hidden and the feedback explains why.
        assertEquals("-20.00 %", run.text(R.id.static_weight_test_step_5_value));
        assertEquals(View.GONE, run.view(R.id.static_weight_test_step_5_button).getVisibility());
        assertEquals(string(R.string.static_weight_test_step_5_final_error_desc_1), run.text(R.id.static_weight_test_step_5_feedback));

        // the screen left while its calibration timeout is pending: the timeout runs no more
        click(run.main.tabButtons[1]);
        // The flow is re-entered up to step 3, and performClick without settle leaves the
        // calibration and its timeout pending when the tab is left.
        click(run.view(R.id.fragment_settings_static_weight_test));
        click(run.view(R.id.next_button));
        enterWeight("20");
        click(run.view(R.id.next_button));
        run.view(R.id.static_weight_test_step_3_button).performClick();
        click(run.main.tabButtons[1]);
        // 10 s of looper time cover the pending timeout, and the test passes as long as nothing
        // throws once the screen is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
