package com.tallalia.assioma.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.UpdateUnknownDevice;
import com.tallalia.assioma.features.navigation.SplashScreenActivity;
import com.tallalia.assioma.repositories.services.notifications.NotificationActivity;
import com.tallalia.assioma.stubs.dfu.DfuTarget;
import com.tallalia.assioma.stubs.dfu.ServiceHost;
import com.tallalia.assioma.stubs.server.ApiServer;

import no.nordicsemi.android.dfu.DfuBaseService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class DfuNotificationTest {
    private final ApiServer server = new ApiServer();
    /**
     * Set by the test, so teardown fails with a NullPointerException if the test throws before
     * building the screen.
     */
    private ActivityController<UpdateUnknownDevice> screen;

    /** The update has ended; the screen stops listening, so nothing of it reaches the next test. */
    @After
    public void stop() {
        // The full lifecycle runs in order, so the screen unregisters its DFU listeners before the
        // next test starts.
        screen.pause().stop().destroy();
        server.stop();
    }

    /** The DFU notification shows the app's texts and icon; tapping it opens the launcher with its extras. */
    @Test
    public void notificationIsTheAppsAndItsTapOpensTheLauncher() throws Exception {
        server.start();
        DfuTarget pedal = DfuTarget.install("C0:11:22:33:44:66", "04.00");
        screen = Robolectric.buildActivity(UpdateUnknownDevice.class, new Intent()
                .putExtra("DEVICE_NAME", "DfuTarg").putExtra("DEVICE_ADDRESS", "C0:11:22:33:44:66")).setup();
        Context app = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The first one is the foreground service's; the progress notifications carry the device.
        assertTrue(ServiceHost.runUntil(() -> notifications.getNotification(283) != null && shadowOf(notifications
                .getNotification(283).contentIntent).getSavedIntent().getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS) != null, 60000));

        Notification notification = notifications.getNotification(283);
        assertEquals(app.getString(R.string.dfu_service_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.dfu_service_user_notification_ready), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());
        // The notification offers no buttons, so a tap on its body is the only way into the app.
        assertNull(notification.actions);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Running setup calls the trampoline's onCreate, which is expected to start the next
        // activity and finish at once.
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent launched = shadowOf(trampoline).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), launched.getComponent().getClassName());
        assertEquals("C0:11:22:33:44:66", launched.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertTrue(trampoline.isFinishing());
        // The test waits for both the installed image and the success dialog, so the update has
        // fully ended before teardown.
        assertTrue(ServiceHost.runUntil(() -> pedal.installedImage() != null && ShadowDialog.getLatestDialog() != null && app.getString(R.string.dfu_success)
                .contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error_description)).getText()), 60000));
    }
}
