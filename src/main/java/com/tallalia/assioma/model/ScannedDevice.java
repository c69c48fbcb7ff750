package com.tallalia.assioma.model;

import com.activeandroid.query.Select;
import com.polidea.rxandroidble2.RxBleDevice;
import com.tallalia.assioma.model.database.KnownBeProDevice;
import com.tallalia.assioma.utils.Utils;

/**
 * One advertising pedal in the scan list. Its side comes from the last letter of its BLE name:
 * "L" is the left pedal of a pair, "R" the right one, anything else a single unit.
 */
public class ScannedDevice {
    private final RxBleDevice bleDevice;
    private final int rssi;
    private final byte[] scanRecord;
    private boolean dfuDevice;
    private String deviceId;
    private String serialNumber;
    private String localName;
    private String deviceKey;
    private long lastSeen;

    public ScannedDevice(RxBleDevice bleDevice, int rssi, byte[] scanRecord) {
        this.bleDevice = bleDevice;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public RxBleDevice getBleDevice() {
        return bleDevice;
    }

    public String getAddress() {
        return bleDevice.getMacAddress();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    /**
     * The BLE name, else the advertised local name, else "".
     */
    public String getName() {
        if (bleDevice.getName() != null) {
            return bleDevice.getName();
        }
        return localName != null ? localName : "";
    }

    /**
     * The digits of the name are the pedal's ANT code.
     */
    public String getAntId() {
        return Utils.removeAllChar(getName());
    }

    public boolean isLeftDevice() {
        return getName().endsWith("L");
    }

    public boolean isRightDevice() {
        return getName().endsWith("R");
    }

    public boolean isSingleDevice() {
        return !isLeftDevice() && !isRightDevice();
    }

    public boolean isDfuDevice() {
        return dfuDevice;
    }

    public void setDfuDevice(boolean dfuDevice) {
        this.dfuDevice = dfuDevice;
    }

    /**
     * A pedal in DFU mode runs its bootloader.
     */
    public boolean isBootloader() {
        return dfuDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public long getTimestamp() {
        return lastSeen;
    }

    /**
     * The pedal stored under this name when it was last connected, or null.
     */
    public KnownBeProDevice getKnownDevice() {
        return new Select().from(KnownBeProDevice.class).where("DeviceName = ?", getName()).executeSingle();
    }

    /**
     * The ANT id stored for this address when the pedal was last connected, or null.
     */
    public String getSavedAntId() {
        KnownBeProDevice known = new Select().from(KnownBeProDevice.class).where("DeviceId = ?", getAddress()).executeSingle();
        return known != null ? known.getAntId() : null;
    }
}
