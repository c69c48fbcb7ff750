/*
 * Drives calibration from the Settings tab of a single connected pedal through three outcomes: the
 * pedal answers success, it answers failure, and it does not answer, in which case the spinner
 * stays up until 20 s of looper time pass and the error shows. A second test opens the screen and
 * leaves it for another tab. It then hands the screen a read result and runs the looper past the
 * timeout; it has no asserts, so it passes as long as nothing throws. Each test builds its own
 * SettingsRun, and tearDown stops it.
 */
package com.tallalia.assioma.settings;

import static com.tallalia.assioma.settings.SettingsRun.click;
import static com.tallalia.assioma.settings.SettingsRun.dialogText;
import static com.tallalia.assioma.settings.SettingsRun.string;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.fragment.settings.CalibrationFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Calibration from the Settings tab; the pedal's answer, or its silence for 20 s, decides. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {
    /**
     * A field rather than a local, so tearDown can stop the run even when an assertion fails
     * midway; it stays null if the SettingsRun constructor threw.
     */
    private SettingsRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void pedalAnswerOrTimeoutGivesTheOutcome() throws Exception {
        // false means one pedal (UNO), with firmware 2.8 from the one-argument constructor's
        // default.
        run = new SettingsRun(false);
        click(run.view(R.id.fragment_settings_calibration));
        // click settles the looper and the pedal, so the dialog and feedback checked next already
        // show the pedal's answer.
        click(run.view(R.id.calibration_btn));
        assertEquals(string(R.string.alert_calibration_success_title), dialogText(R.id.dialog_error_title));
        assertEquals(string(R.string.alert_calibration_success_desc), run.text(R.id.calibration_feedback));

        // The pedal now answers calibration as failed, and only the feedback text is checked, not
        // a dialog.
        run.left.setCalibrationOk(false);
        click(run.view(R.id.calibration_btn));
        assertEquals(string(R.string.alert_calibration_error_desc), run.text(R.id.calibration_feedback));

        run.left.setSilent(true);
        // performClick and a single idle, not click, because click's settle would wait for the
        // devices to stop being busy while the pedal gives no answer.
        run.view(R.id.calibration_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While the answer is awaited, the spinner shows and the feedback stays hidden.
        assertEquals(View.VISIBLE, run.view(R.id.calibration_spinner).getVisibility());
        assertEquals(View.GONE, run.view(R.id.calibration_feedback).getVisibility());
        // Moving the main looper's clock on by 20 s runs the timeout, and waitFor then polls until
        // the feedback shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        SettingsRun.waitFor(() -> run.view(R.id.calibration_feedback).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.alert_calibration_error_desc), run.text(R.id.calibration_feedback));
    }

    /** A read result still on its way, and the watchdog, once the screen has been left, idle or calibrating. */
    @Test
    public void resultsAfterLeavingTheScreenAreDropped() throws Exception {
        run = new SettingsRun(false);
        // Runs once with the screen idle, and once mid-calibration with a silent pedal, so that a
        // watchdog is pending when the screen is left.
        for (boolean calibrating : new boolean[]{false, true}) {
            click(run.view(R.id.fragment_settings_calibration));
            // Kept from before the tab switch, so the calls below reach the screen after it has
            // been left.
            CalibrationFragment screen = (CalibrationFragment) run.main.getSupportFragmentManager().findFragmentByTag("CalibrationFragment");
            run.left.setSilent(calibrating);
            if (calibrating) run.view(R.id.calibration_btn).performClick();
            // Tab button 1 is the Settings tab that SettingsRun opens, so this click replaces the
            // calibration screen.
            run.main.tabButtons[1].performClick();
            // A read result is delivered by hand to the screen that was left, and it must not
            // throw.
            screen.onDeviceRead(DeviceManager.getInstance().getLeftDevice());
            // Real-time sleeps around 20 s of looper time, so anything posted to the main looper
            // from other threads is run too, including the watchdog.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
