package com.tallalia.assioma.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.devicetab.DeviceTabRun;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.pedal.StandInPedal;

import org.robolectric.shadows.ShadowDialog;

/** The program from its launcher, with stand-in pedals connected through the scanner, to the Settings tab. */
class SettingsRun extends DeviceTabRun {
    final StandInPedal left;
    final StandInPedal right;

    SettingsRun(boolean pair) throws Exception {
        this(pair, "2.8");
    }

    /** A single pedal (UNO) or a pair (DUO) on that firmware, connected, with the Settings tab open. */
    SettingsRun(boolean pair, String firmware) throws Exception {
        if (pair) {
            StandInPedal[] both = PedalRegistry.addPair("C0:FF:EE:00:00:01", "SN1", "22222", "C0:FF:EE:00:00:02", "SN2", "22223", "04.00");
            left = both[0];
            right = both[1];
        } else {
            left = PedalRegistry.addSingle("C0:FF:EE:00:00:01", "SN1", "22222", "04.00");
            right = null;
        }
        left.setFirmware(firmware, "7");
        if (pair) right.setFirmware(firmware, "7");
        pick(left.getName());
        // the Device tab's reads and firmware checks end before the Settings tab shows
        waitFor(() -> DeviceManager.getInstance().getLeftDevice().getNewFirmwareVersion() != null
                && (!pair || DeviceManager.getInstance().getRightDevice().getNewFirmwareVersion() != null));
        settle();
        click(main.tabButtons[1]);
    }

    static boolean busy() {
        return DeviceManager.getInstance().getLeftDevice().isBusy() || DeviceManager.getInstance().getRightDevice().isBusy();
    }

    /** Clicks, then lets the app, the pedals and what they answer run until all are quiet. */
    static void click(View view) throws InterruptedException {
        view.performClick();
        settle();
    }

    static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        PedalRegistry.settle();
        waitFor(() -> !busy());
        PedalRegistry.settle();
        shadowOf(Looper.getMainLooper()).idle(); // the answers' results, posted to the main looper
    }

    View view(int id) {
        return main.findViewById(id);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText(int id) {
        Dialog dialog = dialog();
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(id)).getText());
    }
}
