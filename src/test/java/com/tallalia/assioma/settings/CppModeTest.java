/*
 * Checks that choosing the second CPP mode on a connected pair leaves the left pedal on "1" at
 * first, and that once 2 s of main-looper time have passed it writes "2" to ble_cpp_mode on both
 * pedals without showing a dialog.
 */
package com.tallalia.assioma.settings;

import static com.tallalia.assioma.settings.SettingsRun.click;
import static com.tallalia.assioma.settings.SettingsRun.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tallalia.assioma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** CPP mode from the Settings tab, written to both pedals of a pair after its 2 s delay. */
@RunWith(RobolectricTestRunner.class)
public class CppModeTest {
    private SettingsRun run;

    @After
    public void tearDown() {
        if (run != null) run.stop();
    }

    @Test
    public void secondModeIsWrittenToBothPedals() throws Exception {
        // true means a pair (DUO), so the write can be checked on both pedals.
        run = new SettingsRun(true);
        click(run.view(R.id.fragment_settings_cpp_mode_layout));
        click(run.view(R.id.cpp_mode_2));
        // Still the pedal's first value right after the click, because the write waits for the 2 s
        // delay.
        assertEquals("1", run.left.getParam("ble_cpp_mode"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("2", run.left.getParam("ble_cpp_mode"));
        assertEquals("2", run.right.getParam("ble_cpp_mode"));
        assertEquals(null, SettingsRun.dialog());
    }
}
