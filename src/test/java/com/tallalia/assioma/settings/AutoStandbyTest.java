package com.tallalia.assioma.settings;

import static com.tallalia.assioma.settings.SettingsRun.click;
import static com.tallalia.assioma.settings.SettingsRun.dialog;
import static com.tallalia.assioma.settings.SettingsRun.string;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallalia.assioma.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Auto standby from the Settings tab, written to both pedals of a pair. */
@RunWith(RobolectricTestRunner.class)
public class AutoStandbyTest {
    private SettingsRun run;

    @After
    public void tearDown() {
        // The null check covers a SettingsRun constructor that threw before run was assigned.
        if (run != null) run.stop();
    }

    @Test
    public void chosenTimeoutIsWrittenToBothPedals() throws Exception {
        run = new SettingsRun(true);
        click(run.view(R.id.fragment_settings_auto_standby));
        // The pedals start with a 10-minute timeout, shown as value and unit apart.
        assertEquals("10", run.text(R.id.fragment_auto_standby_value));
        assertEquals(string(R.string.settings_auto_standby_minutes), run.text(R.id.fragment_auto_standby_unit));

        click(run.view(R.id.fragment_auto_standby_value));
        RecyclerView list = dialog().findViewById(R.id.dialog_choose_power_revision_list);
        assertEquals("2 h", ((TextView) list.getChildAt(6)).getText().toString());
        click(list.getChildAt(6));
        // Two hours are written in seconds: 2 × 3600 = 7200, sent to each pedal of the pair.
        assertEquals("7200", run.left.getParam("inact_time"));
        assertEquals("7200", run.right.getParam("inact_time"));
        // 7200 s is shown as 2 with the hours unit instead of 120 minutes.
        assertEquals("2", run.text(R.id.fragment_auto_standby_value));
        assertEquals(string(R.string.settings_auto_standby_hours), run.text(R.id.fragment_auto_standby_unit));
    }

    @Test
    public void valueTappedWithoutAReadTimeoutOpensTheList() throws Exception {
        run = new SettingsRun(false);
        // The parameter is dropped from the left pedal, so the next read of its parameters has no
        // timeout.
        run.left.dropParam("inact_time");
        click(run.view(R.id.fragment_settings_double_power_switch)); // a write, then the parameters are read again
        click(run.view(R.id.fragment_settings_auto_standby));
        // With no timeout read, the screen shows "-" instead of a number.
        assertEquals("-", run.text(R.id.fragment_auto_standby_value));
        click(run.view(R.id.fragment_auto_standby_value));
        RecyclerView list = dialog().findViewById(R.id.dialog_choose_power_revision_list);
        // A missing value must not stop the list from opening; it still offers all 11 choices.
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
