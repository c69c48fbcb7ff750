// Stand-in for a pedal's DFU bootloader: a Nordic Secure DFU target on Robolectric's Bluetooth shadows.
package com.tallalia.assioma.stubs.dfu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.CRC32;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The bootloader a pedal in DFU mode runs: the Secure DFU service (FE59) with its control point
 * and packet characteristics. It keeps the command (init packet) and data objects, answers select,
 * create, receipt-notification, checksum and execute requests with CRC32 and offsets, refuses an
 * init packet made for another hardware revision (extended error "HW version failure"), and after
 * the last data object resets into the new image, dropping the link.
 * <p>
 * The init packet is read as the stand-in server writes it: device type (uint16), device revision
 * (uint16, 0xFFFF = any; "04.00" is 0x0400), then the rest. All GATT callbacks reach the host from
 * one thread of the target's own, as from a phone's Bluetooth stack.
 */
public class DfuTarget {
    public static final UUID SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL_POINT = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    public static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final int MAX_OBJECT = 4096;
    static final int SUCCESS = 1, NOT_SUPPORTED = 2, NOT_PERMITTED = 8, EXTENDED = 11, HW_VERSION_FAILURE = 6;

    public final String address;
    private final int hardwareRevision;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "dfu-target");
        t.setDaemon(true);
        return t;
    });

    private BluetoothGatt gatt;
    private BluetoothGattCallback host;
    private BluetoothGattCharacteristic controlPoint;
    private int prn, packets, currentType;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private boolean initValid;
    private int requests;
    private volatile byte[] installed;
    private volatile int rejected;
    private volatile Consumer<byte[]> onInstalled = image -> { };

    public DfuTarget(String address, String hardware) {
        this.address = address;
        // a hardware name that is no version ("HW3") takes any firmware
        this.hardwareRevision = hardware.matches("[0-9A-Fa-f.]+") ? Integer.parseInt(hardware.replace(".", ""), 16) : -1;
    }

    /**
     * Puts a bootloader at this address (hardware like "04.00"); the phone's Bluetooth is on and the
     * app may use it.
     */
    public static DfuTarget install(String address, String hardware) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        DfuTarget target = new DfuTarget(address, hardware);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(target::attach);
        return target;
    }

    /** The image the target runs since its last update, or null. */
    public byte[] installedImage() {
        return installed;
    }

    /** What the pedal does once it runs a new image (e.g. leave its bootloader with the new firmware). */
    public DfuTarget onInstalled(Consumer<byte[]> action) {
        onInstalled = action;
        return this;
    }

    /** How many init packets were refused for their hardware revision. */
    public int rejectedInitPackets() {
        return rejected;
    }

    /** Serves a new GATT connection to this address: the link comes up and the service is there. */
    public void attach(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic cp = new BluetoothGattCharacteristic(CONTROL_POINT,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        cp.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(cp);
        service.addCharacteristic(new BluetoothGattCharacteristic(PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(cp);
        radio.execute(() -> {
            gatt = newGatt;
            host = shadow.getGattCallback();
            controlPoint = cp;
            shadow.setGattCallback(new Link());
            shadow.notifyConnection(address);
        });
    }

    /** What the host's writes and requests cause, delivered to the host's callback on the radio thread. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            radio.execute(() -> host.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            radio.execute(() -> host.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            radio.execute(() -> host.onMtuChanged(gatt, mtu, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            radio.execute(() -> host.onDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            radio.execute(() -> {
                host.onCharacteristicWrite(gatt, characteristic, status);
                if (characteristic.getUuid().equals(PACKET)) {
                    onPacket(value);
                } else {
                    onRequest(value);
                }
            });
        }
    }

    private void onPacket(byte[] value) {
        ByteArrayOutputStream object = currentType == 1 ? command : data;
        object.write(value, 0, value.length);
        if (currentType == 2 && prn > 0 && ++packets % prn == 0) {
            notifyHost(checksum(3, data));
        }
    }

    private void onRequest(byte[] value) {
        int op = value[0] & 0xFF;
        requests++;
        switch (op) {
            case 0x06: { // select: max size, offset and CRC of what is kept of that type
                currentType = value[1];
                ByteArrayOutputStream object = currentType == 1 ? command : data;
                byte[] answer = new byte[15];
                answer[0] = 0x60;
                answer[1] = 0x06;
                answer[2] = SUCCESS;
                putInt(answer, 3, MAX_OBJECT);
                System.arraycopy(checksum(6, object), 3, answer, 7, 8);
                notifyHost(answer);
                break;
            }
            case 0x01: // create
                currentType = value[1];
                if (currentType == 1) {
                    command.reset();
                    data.reset();
                    initValid = false;
                }
                packets = 0;
                notifyHost(new byte[]{0x60, 0x01, SUCCESS});
                break;
            case 0x02: // packet receipt notifications every n packets
                prn = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
                notifyHost(new byte[]{0x60, 0x02, SUCCESS});
                break;
            case 0x03:
                notifyHost(checksum(3, currentType == 1 ? command : data));
                break;
            case 0x04:
                execute();
                break;
            default:
                notifyHost(new byte[]{0x60, (byte) op, NOT_SUPPORTED});
        }
    }

    private void execute() {
        if (currentType == 1) {
            byte[] init = command.toByteArray();
            int revision = init.length >= 4 ? (init[2] & 0xFF) | (init[3] & 0xFF) << 8 : 0xFFFF;
            if (revision != 0xFFFF && hardwareRevision != -1 && revision != hardwareRevision) {
                rejected++;
                notifyHost(new byte[]{0x60, 0x04, EXTENDED, HW_VERSION_FAILURE});
                return;
            }
            initValid = true;
            notifyHost(new byte[]{0x60, 0x04, SUCCESS});
        } else if (!initValid) {
            notifyHost(new byte[]{0x60, 0x04, NOT_PERMITTED});
        } else {
            notifyHost(new byte[]{0x60, 0x04, SUCCESS});
            // The host sends the next object at once; when none comes, the image is complete and
            // the bootloader activates it and resets.
            int seen = requests;
            radio.schedule(() -> {
                if (requests == seen && gatt != null) {
                    installed = data.toByteArray();
                    command.reset();
                    data.reset();
                    initValid = false;
                    BluetoothGatt link = gatt;
                    gatt = null;
                    shadowOf(link).notifyDisconnection(address);
                    onInstalled.accept(installed);
                }
            }, 300, TimeUnit.MILLISECONDS);
        }
    }

    private void notifyHost(byte[] value) {
        controlPoint.setValue(value);
        host.onCharacteristicChanged(gatt, controlPoint, value);
    }

    private static byte[] checksum(int op, ByteArrayOutputStream object) {
        CRC32 crc = new CRC32();
        byte[] bytes = object.toByteArray();
        crc.update(bytes);
        byte[] answer = new byte[11];
        answer[0] = 0x60;
        answer[1] = (byte) op;
        answer[2] = SUCCESS;
        putInt(answer, 3, bytes.length);
        putInt(answer, 7, (int) crc.getValue());
        return answer;
    }

    private static void putInt(byte[] buffer, int offset, int value) {
        for (int i = 0; i < 4; i++) buffer[offset + i] = (byte) (value >> (8 * i));
    }
}
