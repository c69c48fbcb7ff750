package com.tallalia.assioma.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.R;
import com.tallalia.assioma.activity.DeviceScanActivity;
import com.tallalia.assioma.activity.UpdateUnknownDevice;
import com.tallalia.assioma.adapter.ScanResultsAdapter;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.model.ScannedDevice;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.view.SignalProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The pedal scan screen with stand-in pedals on the air. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanTest {
    /**
     * R_ keeps the name R free for the app's resource class imported above; U is the single pedal.
     */
    private static final String L = "C0:FF:EE:00:00:01", R_ = "C0:FF:EE:00:00:02", U = "C0:FF:EE:00:00:03";

    @Before
    public void setUp() {
        PedalRegistry.clear();
        // A connected left pedal would make scan open the disconnection dialog, so each test
        // starts disconnected.
        DeviceManager.getInstance().getLeftDevice().disconnect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PedalRegistry.SCAN_PERMISSIONS);
        PedalRegistry.addPair(L, "SN1", "22222", R_, "SN2", "22223", "04.00");
        PedalRegistry.addSingle(U, "SN3", "11111", "04.00").setRssi(-85);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().getLeftDevice().disconnect();
        PedalRegistry.clear();
    }

    private static ActivityController<DeviceScanActivity> scan(boolean right) throws InterruptedException {
        ActivityController<DeviceScanActivity> controller = Robolectric.buildActivity(DeviceScanActivity.class,
                new Intent().putExtra("ASSOCIATE_RIGHT_DEVICE", right)).setup();
        Thread.sleep(700);
        PedalRegistry.settle();
        return controller;
    }

    /**
     * The view is measured and laid out in a 1000x2000 box so the RecyclerView creates child rows
     * for getChildAt and performClick.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.activity_list_device_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (ScannedDevice d : ((ScanResultsAdapter) list(activity).getAdapter()).getItems()) names.add(d.getName());
        return names;
    }

    /**
     * Fails if the latest dialog is not showing, so a stale dialog from an earlier scan cannot
     * pass.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return String.valueOf(((android.widget.TextView) dialog.findViewById(id)).getText());
    }

    @Test
    public void listsLeftAndSinglePedalsByNameWithSignalBarsAndPicksTheLeft() throws Exception {
        Activity activity = scan(false).get();
        // Left mode lists the single pedal and the pair's left, in this order, and leaves out the
        // right pedal PM22223R.
        assertEquals(List.of("PM11111", "PM22222L"), names(activity));
        SignalProgress bars = list(activity).getChildAt(0).findViewById(R.id.activity_device_list_item_signal);
        // The first row is the single pedal at -85 dBm, which is drawn with 2 signal rectangles.
        assertEquals(2, (int) ReflectionHelpers.getField(bars, "rectangleAmount"));

        // Row 1 is the left pedal; choosing it ends the screen with RESULT_OK and gives its
        // address to the left device.
        list(activity).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(L, DeviceManager.getInstance().getLeftDevice().getAddress());
    }

    @Test
    public void rightModeListsRightAndDfuPedalsOnly() throws Exception {
        // In DFU mode the single pedal is listed as "DfuTarg", which right mode shows alongside
        // the right pedal.
        PedalRegistry.get(U).setDfuMode(true);
        Activity activity = scan(true).get();
        assertEquals(List.of("DfuTarg", "PM22223R"), names(activity));

        list(activity).getChildAt(0).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateUnknownDevice.class.getName(), update.getComponent().getClassName());
        assertEquals(U, update.getStringExtra("DEVICE_ADDRESS"));
        // Choosing a DFU pedal opens the update screen with its address and keeps the scan open.
        assertFalse(activity.isFinishing());

        list(activity).getChildAt(1).performClick();
        // Choosing the right pedal returns its ant code in the result and sets the right device's
        // address.
        assertEquals("22223", shadowOf(activity).getResultIntent().getStringExtra("RIGHT_DEVICE_ANT_CODE"));
        assertEquals(R_, DeviceManager.getInstance().getRightDevice().getAddress());
    }

    @Test
    public void oneResultDropsEveryEntryNotSeenFor8Seconds() throws Exception {
        ActivityController<DeviceScanActivity> controller = scan(false);
        // the main looper is not run from here on, so only the result handed in below is handled
        List<ScannedDevice> items = ((ScanResultsAdapter) list(controller.get()).getAdapter()).getItems();
        assertEquals(2, items.size());
        // 8100 ms is just past the 8-second limit, so both entries become stale.
        for (ScannedDevice d : items) d.setLastSeen(System.currentTimeMillis() - 8100);
        // The registry is replaced by one new pedal, so the next scan result is that pedal and not
        // an old one.
        PedalRegistry.clear();
        PedalRegistry.addSingle("C0:FF:EE:00:00:04", "SN4", "33333", "04.00");
        ScanResult result = BeProApplication.getRxBleClient(controller.get())
                .scanBleDevices(new ScanSettings.Builder().build()).blockingFirst();
        // The hook is called directly with that single result, and this one call must prune the
        // stale entries and add the new one.
        ReflectionHelpers.callInstanceMethod(controller.get(), "onScanResult", ClassParameter.from(ScanResult.class, result));
        // Both old pedals are dropped and only the new one, PM33333, remains.
        assertEquals(List.of("PM33333"), names(controller.get()));
    }

    @Test
    public void dialogsForBluetoothOffLocationAndAConnectedPedal() throws Exception {
        // Each of the four scans below turns off one condition and restores it before the next, so
        // each dialog has only one cause.
        PedalRegistry.setBluetoothEnabled(false);
        scan(false);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choice_btn_active).isShown());
        PedalRegistry.setBluetoothEnabled(true);

        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        scan(false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_activate_location_title), dialogText(R.id.dialog_choice_title));
        shadowOf(location).setLocationEnabled(true);

        // With the left pedal connected, the scan screen asks first whether to disconnect it.
        Device left = DeviceManager.getInstance().getLeftDevice();
        left.setMacAddress(L);
        left.connect();
        PedalRegistry.settle();
        assertTrue(left.isConnected());
        scan(false);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_disconnection_btn_yes).isShown());
        left.disconnect();

        // With the scan permissions denied, the screen shows the location permission description.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PedalRegistry.SCAN_PERMISSIONS);
        scan(false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_permission_location_description),
                dialogText(R.id.dialog_error_description));
    }

    /** Each resume watches the left pedal anew: one disconnect dialog when it connects; closing stops the list's redraws. */
    @Test
    public void resumesWatchTheLeftPedalOnceAndClosingStopsTheRedraws() throws Exception {
        Device left = DeviceManager.getInstance().getLeftDevice();
        left.setMacAddress(L);
        // Two pause/resume cycles run before the pedal connects, so each resume must replace the
        // left pedal's watcher rather than add another.
        ActivityController<DeviceScanActivity> controller = scan(false).pause().resume().pause().resume();
        left.connect();
        PedalRegistry.settle();
        int shown = 0;
        // Every dialog shown so far is counted, so a second watcher would show up as two
        // disconnection dialogs.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.findViewById(R.id.dialog_disconnection_btn_yes) != null) shown++;
        assertEquals(1, shown);

        // The adapter is taken before destroy, because the activity's views are gone afterwards.
        ScanResultsAdapter adapter = (ScanResultsAdapter) list(controller.get()).getAdapter();
        controller.pause().stop().destroy();
        // A one-element array lets the anonymous observer change the count.
        int[] redraws = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { redraws[0]++; }
        });
        // Three seconds of looper time would run any periodic redraw still scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, redraws[0]);
    }
}
