/*
 * Drives device activation through the UI. A pedal registered as not activated is picked from the
 * Device tab, and its activate button opens the activation form for a result. Sending the form
 * must activate the pedal's UID on the local API server. Handing the form's result back to the
 * main screen then activates the pedal itself and leads to the calibration prompt. Other tests
 * check form validation and how server refusals are handled for left and right forms. Each test
 * gets a new DeviceTabRun and stops it afterwards.
 */
package com.tallalia.assioma.devicetab;

import static com.tallalia.assioma.devicetab.DeviceTabRun.dialogText;
import static com.tallalia.assioma.devicetab.DeviceTabRun.string;
import static com.tallalia.assioma.devicetab.DeviceTabRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.ActivateDeviceActivity;
import com.tallalia.assioma.adapter.CountryAdapter;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.pedal.StandInPedal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The activation form, the server's answer, then the pedal's activation and the calibration prompt. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
    private DeviceTabRun run;
    private StandInPedal pedal;

    @Before
    public void setUp() throws Exception {
        run = new DeviceTabRun();
        // Registered as not activated, so the left device reports needsActivation once it is
        // picked.
        pedal = PedalRegistry.addSingle("C0:FF:EE:00:00:06", "SN6", "55555", "04.00").setActivated(false);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Fills the form (country code, or "" for none) and sends it; true when the screen finished. */
    private static boolean send(Activity form, String country, String email) throws Exception {
        ((EditText) form.findViewById(R.id.activity_activate_device_name)).setText("Ada");
        ((EditText) form.findViewById(R.id.activity_activate_device_email)).setText(email);
        Spinner countries = form.findViewById(R.id.activity_activate_device_country);
        CountryAdapter adapter = (CountryAdapter) countries.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Selects every row whose value matches, so the last match wins; if no row matches,
            // the spinner keeps its current selection.
            if (adapter.getItem(i).getValue().equals(country)) countries.setSelection(i);
        }
        ((CheckBox) form.findViewById(R.id.activity_activate_device_privacy_checkbox)).setChecked(true);
        form.findViewById(R.id.activity_activate_device_btn).performClick();
        // Runs the loopers for up to 3 seconds, or until the form finishes, giving the server's
        // answer time to arrive.
        DeviceTabRun.runFor(3000, form::isFinishing);
        // A refused send leaves the form open with an error dialog, so the outcome is returned
        // instead of asserted here.
        return form.isFinishing();
    }

    private static Activity form(boolean left) {
        // Builds the form from its own intent factory for the left or right pedal, without going
        // through the Device tab.
        return Robolectric.buildActivity(ActivateDeviceActivity.class,
                ActivateDeviceActivity.createIntent(RuntimeEnvironment.getApplication(), left)).setup().get();
    }

    @Test
    public void newPedalIsActivatedOnTheServerThenOnThePedalThenAsksForCalibration() throws Exception {
        run.pick("PM55555");
        // Waits for both the model flag and the button to be on screen, because the button's
        // visibility is updated through the looper.
        waitFor(() -> DeviceManager.getInstance().getLeftDevice().needsActivation()
                && run.main.findViewById(R.id.fragment_device_left_btn).isShown());
        run.main.findViewById(R.id.fragment_device_left_btn).performClick();
        IntentForResult request = shadowOf(run.main).getNextStartedActivityForResult();
        // 105 is the request code the main screen uses for the activation form.
        assertEquals(105, request.requestCode);
        Activity form = Robolectric.buildActivity(ActivateDeviceActivity.class, request.intent).setup().get();

        // Country IT and a well-formed email pass validation; the server then records the pedal's
        // UID, which is UID followed by the serial number, UIDSN6.
        assertTrue(send(form, "IT", "ada@example.org"));
        assertTrue(run.server.isActivated("UIDSN6"));
        // The form's result code and intent are handed to the main screen explicitly, because the
        // two activities were built separately.
        shadowOf(run.main).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> string(R.string.alert_activate_exec_calibration).equals(dialogText()));
        // The pedal is activated only after the result reaches the main screen, so it is checked
        // once the calibration prompt shows.
        assertTrue(pedal.isActivated());
    }

    @Test
    public void formNeedsACountryAndAnEmptyOrValidEmail() throws Exception {
        Activity form = form(true);
        // With no country, the missing-country error shows. An empty email is allowed, so the
        // second send fails on the malformed address alone.
        assertFalse(send(form, "", ""));
        assertEquals(string(R.string.alert_cant_activate_missing_nation_description), dialogText());
        assertFalse(send(form, "IT", "ada@"));
        assertEquals(string(R.string.alert_cant_activate_wrong_email_description), dialogText());
    }

    @Test
    public void alreadyTakenCountsAsDoneAnyOtherRefusalShowsTheError() throws Exception {
        // The left device is connected directly, with no scan, so that it reads its UID, UIDSN6,
        // which activation sends to the server.
        DeviceManager.getInstance().getLeftDevice().setMacAddress("C0:FF:EE:00:00:06");
        DeviceManager.getInstance().getLeftDevice().connect();
        waitFor(() -> "UIDSN6".equals(DeviceManager.getInstance().getLeftDevice().getUid()));
        assertTrue(send(form(true), "IT", ""));
        Activity again = form(true);
        // A second left form for the same pedal still finishes, with RESULT_OK and IS_LEFT true,
        // as if activation had succeeded.
        assertTrue(send(again, "IT", ""));
        Intent result = shadowOf(again).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(result.getBooleanExtra("IS_LEFT", false));

        Activity right = form(false);
        // The right device has no pedal connected; its form stays open and shows the product
        // error.
        assertFalse(send(right, "IT", ""));
        assertEquals(string(R.string.alert_cant_activate_product_description), dialogText());
    }
}
