/*
 * Checks that shipping mode on a pair is refused with a right-is-charging error while the right
 * pedal reports charging, leaving neither pedal in shipping mode. Once the right pedal stops
 * charging, the same button sets shipping mode on both pedals.
 */
package com.tallalia.assioma.settings;

import static com.tallalia.assioma.settings.SettingsRun.click;
import static com.tallalia.assioma.settings.SettingsRun.dialogText;
import static com.tallalia.assioma.settings.SettingsRun.string;
import static com.tallalia.assioma.settings.SettingsRun.waitFor;
import static org.junit.Assert.assertFalse;

import com.tallalia.assioma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shipping (travel) mode from the Settings tab: battery read on both pedals, refused while charging. */
@RunWith(RobolectricTestRunner.class)
public class ShippingModeTest {
    private SettingsRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void refusedWhileChargingThenSetOnBothPedals() throws Exception {
        run = new SettingsRun(true);
        click(run.view(R.id.fragment_settings_shipping_mode));
        // Set after the screen opens and before enabling, so the battery read made on enable finds
        // the right pedal charging.
        run.right.setBattery(50, true);
        click(run.view(R.id.enable_btn));
        // waitFor instead of a direct assert, so the error dialog is allowed to appear after click
        // has settled.
        waitFor(() -> string(R.string.shipping_mode_error_right_is_charging).equals(dialogText(R.id.dialog_error_description)));
        assertFalse(run.left.isShippingMode() || run.right.isShippingMode());

        // With charging off, the same button now passes the battery check on both pedals.
        run.right.setBattery(50, false);
        click(run.view(R.id.enable_btn));
        waitFor(() -> run.left.isShippingMode() && run.right.isShippingMode()); // both battery answers, then the command
    }
}
