package com.tallalia.assioma.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.UpdateUnknownDevice;
import com.tallalia.assioma.stubs.dfu.DfuTarget;
import com.tallalia.assioma.stubs.dfu.ServiceHost;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.server.ApiServer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateUnknownDeviceTest {
    private final ApiServer server = new ApiServer();
    private ActivityController<UpdateUnknownDevice> screen;

    /** The screen stops listening to DFU progress, so nothing of this test reaches the next. */
    @After
    public void stop() {
        screen.pause().stop().destroy();
        server.stop();
        PedalRegistry.clear();
    }

    /** A pedal of hardware 05.00 refuses the newest 04.00 firmware; the screen retries with 05.00. */
    @Test
    public void dfuErrorRetriesWithNextHardwareVersion() throws Exception {
        server.start();
        // The pedal is put into DFU mode, and its bootloader is the target whose rejections and
        // installed image are checked below.
        DfuTarget pedal = PedalRegistry.addSingle("C0:11:22:33:44:55", "SN5", "55555", "05.00").setDfuMode(true).getBootloader();
        Intent intent = new Intent().putExtra("DEVICE_ID", "C0:11:22:33:44:55")
                .putExtra("DEVICE_NAME", "DfuTarg").putExtra("DEVICE_ADDRESS", "C0:11:22:33:44:55");
        screen = Robolectric.buildActivity(UpdateUnknownDevice.class, intent).setup();

        // The loop polls for up to 60 s until the latest dialog shows the success text.
        assertTrue(ServiceHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && "The firmware was updated."
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_description)).getText().toString()), 60000));
        // Exactly one rejected init packet means the screen retried once, going from the first
        // image to the 05.00 one.
        assertEquals(1, pedal.rejectedInitPackets());
        assertTrue(new String(pedal.installedImage(), StandardCharsets.US_ASCII).startsWith("stand-in application hw=05.00 ap=3.1"));
    }

    /** The firmware file cannot be fetched: the screen says so instead of showing the download forever. */
    @Test
    public void failedFirmwareDownloadShowsTheError() throws Exception {
        // The server's private file map is emptied before start, so every firmware download fails.
        ReflectionHelpers.<Map<?, ?>>getField(server, "files").clear();
        server.start();
        // No pedal is registered at this address, so the test exercises the download failure
        // alone.
        screen = Robolectric.buildActivity(UpdateUnknownDevice.class, new Intent()
                .putExtra("DEVICE_NAME", "DfuTarg").putExtra("DEVICE_ADDRESS", "C0:11:22:33:44:77")).setup();
        // The failure comes before any DFU, so 20 s is enough.
        assertTrue(ServiceHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && "Restore failed"
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_title)).getText().toString()), 20000));
    }
}
