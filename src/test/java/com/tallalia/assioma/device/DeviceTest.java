/*
 * Exercises the Device pedal model under Robolectric against a pedal registered in PedalRegistry.
 * The tests cover connecting and reading identifiers, parameters and battery; writing a parameter
 * and reading it back; garbage answers reaching onParseError; shipping mode dropping the link; and
 * Bluetooth off asking for a restart. Other tests check how CliParser marks bad answers and how
 * Device.parseAdvertisement handles normal, DFU-mode and malformed advertisement bytes. Each test
 * starts from a cleared registry holding one single pedal, with a new Device set as the left
 * device, and completion is signalled through listener latches.
 */
package com.tallalia.assioma.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.DeviceManager;
import com.tallalia.assioma.stubs.pedal.PedalRegistry;
import com.tallalia.assioma.stubs.pedal.StandInPedal;
import com.tallalia.assioma.utils.CliParser;
import com.tallalia.assioma.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The pedal model against a stand-in pedal, reached through RxAndroidBle as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BeProApplication.class)
public class DeviceTest {
    private static final String MAC = "C0:FF:EE:00:00:01";
    private StandInPedal pedal;
    private Device device;
    /**
     * Not final, because a test that waits for a second read replaces it with a new latch; a
     * CountDownLatch cannot be reset.
     */
    private CountDownLatch reads = new CountDownLatch(1);
    private final CountDownLatch parseErrors = new CountDownLatch(1);

    @Before
    public void setUp() {
        // Clearing first keeps pedals from earlier tests out of this run.
        PedalRegistry.clear();
        pedal = PedalRegistry.addSingle(MAC, "SN0042", "12345", "HW3");
        device = new Device(RuntimeEnvironment.getApplication());
        // Registered as the left device; the dropped-link test expects its connection error to
        // report true for isLeft.
        DeviceManager.getInstance().setLeftDevice(device);
        device.addListener(new Device.DeviceListener() {
            @Override
            public void onDeviceRead(Device d) {
                reads.countDown();
            }

            @Override
            public void onParseError() {
                parseErrors.countDown();
            }
        });
        device.setMacAddress(MAC);
    }

    @After
    public void tearDown() {
        // Disconnecting here keeps a link left open by a failing test from outliving it.
        device.disconnect();
        PedalRegistry.clear();
    }

    private void awaitRead() throws InterruptedException {
        // Waits up to 5 seconds, then fails with a message instead of hanging.
        assertTrue("no onDeviceRead", reads.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void connectReadsInfoParametersAndBattery() throws Exception {
        // The battery is set before connecting so that the first read reports 64.
        pedal.setBattery(64, false);
        device.connect();
        awaitRead();

        assertTrue(device.isConnected());
        assertEquals("SN0042", device.getSerialNumber());
        assertEquals("2.8", device.getFirmwareVersion());
        assertEquals("12345", device.getAntId());
        assertEquals("HW3", device.getHardwareRelease());
        assertEquals(64, device.getBatteryLevel());
        assertTrue(device.isSingle());
        assertFalse(device.needsActivation());
        // Parameter values are AntId objects that hold the value as a string.
        assertEquals("1725", ((AntId) device.getParameters().get("crank_len")).getValue());
        assertTrue(Arrays.asList((String[]) device.getInfo().get("info")).contains("SN=SN0042"));
        assertTrue(device.getInfo().get("stat_static") instanceof String[]);
    }

    @Test
    public void writtenParameterIsReadBackChanged() throws Exception {
        device.connect();
        awaitRead();
        // A new latch makes the next awaitRead wait for the read that follows the write, not the
        // read already counted.
        reads = new CountDownLatch(1);

        device.setParameter("crank_len", "1700");
        awaitRead();

        assertEquals("1700", ((AntId) device.getParameters().get("crank_len")).getValue());
        // Both sides are checked: the model's re-read value and the value stored on the pedal
        // itself.
        assertEquals("1700", pedal.getParam("crank_len"));
    }

    @Test
    public void unparseableAnswerReachesOnParseError() throws Exception {
        pedal.setGarbage(true);
        device.connect();

        assertTrue("no onParseError", parseErrors.await(5, TimeUnit.SECONDS));
        // The read latch is still at 1, so no successful read was reported alongside the parse
        // error.
        assertEquals(1, reads.getCount());
    }

    @Test
    public void droppedLinkIsConnectionErrorAndBluetoothOffAsksForRestart() throws Exception {
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // A second listener beside the one from setUp; callbacks may arrive on any thread, so they
        // are queued and polled with a timeout.
        device.addListener(new Device.DeviceListener() {
            @Override
            public void onConnectionError(boolean isLeft) {
                events.add("error " + isLeft);
            }

            @Override
            public void onRestartRequired() {
                events.add("restart");
            }
        });
        device.connect();
        awaitRead();

        // Putting the pedal into shipping mode ends the link from the pedal's side, which arrives
        // as a connection error for the left device.
        device.setShippingMode();
        assertEquals("error true", events.poll(5, TimeUnit.SECONDS));
        assertFalse(device.isConnected());
        assertTrue(pedal.isShippingMode());

        // Waking the pedal ensures that the next connect fails because Bluetooth is off, not
        // because of the pedal.
        pedal.wake();
        PedalRegistry.setBluetoothEnabled(false);
        device.connect();
        assertEquals("restart", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void cliParserMarksBadAnswersWithErr() {
        CliParser parser = new CliParser();
        // A number field that does not read stops the whole PARAMETERS answer
        assertEquals("ERROR PARSING", parser.parse("crank_len;1725;u16;0;x;1900;1725\n>\n").get("ERR"));
        // An error answer reports its last line
        assertEquals("ERR unknown command", parser.parse("ERR unknown command\n>").get("ERR"));
        // "\r\n" lines keep "\r", so the prompt is not recognised
        assertEquals("invalid string", parser.parse("SN=1\r\n>\r\n").get("ERR"));
        // Unknown INFO keys and parameter rows of unknown type are dropped
        HashMap<String, Object> info = parser.parse("SN=1\nFOO=2\n>");
        assertEquals("1", info.get("SN"));
        assertFalse(info.containsKey("FOO"));
        // A row whose type is "float" is dropped, which leaves an empty map rather than an ERR
        // entry.
        assertTrue(parser.parse("x;1;float;0;0;9;0\n>").isEmpty());
    }

    @Test
    public void advertisementOfPedalAndOfDfuMode() {
        // The normal advertisement's local name is PM followed by the pedal's ANT id, here
        // PM12345.
        HashMap<String, String> normal = Device.parseAdvertisement(pedal.scanRecord());
        assertEquals("PM12345", normal.get("local_name"));
        assertTrue(Utils.checkCompany(normal));
        assertFalse(Utils.checkDFUService(normal));

        HashMap<String, String> dfu = Device.parseAdvertisement(pedal.setDfuMode(true).scanRecord());
        assertTrue(Utils.checkCompany(dfu) && Utils.checkDFUService(dfu) && Utils.checkDevice(dfu));
        // In DFU mode the advertisement also carries the device id, equal to the MAC, and the
        // serial number.
        assertEquals(MAC, dfu.get("device_ID"));
        assertEquals("SN0042", dfu.get("serial_number"));

        // A length running past the end, even by one byte, stops parsing and keeps what came before
        assertNull(Device.parseAdvertisement(new byte[]{5, 9, 'P'}));
        // Trace: the structure {2,1,6} is read whole; the next one claims length 4 with only three
        // bytes left, so parsing stops and the map has no local_name. This differs from the
        // previous case, which yields null.
        assertNull(Device.parseAdvertisement(new byte[]{2, 1, 6, 4, 9, 'P', 'M'}).get("local_name"));
    }
}
