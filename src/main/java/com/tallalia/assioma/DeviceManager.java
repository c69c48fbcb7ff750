package com.tallalia.assioma;

import com.polidea.rxandroidble2.RxBleConnection;
import com.tallalia.assioma.device.Device;

import java.util.Map;

/**
 * Process-wide holder of the left (or single) pedal and the right pedal.
 */
public class DeviceManager {
    private static DeviceManager instance;

    private Device leftDevice;
    private Device rightDevice;
    private Device updatingDevice;

    /** The open BLE connection of each side, set by its Device while connected. */
    public RxBleConnection leftConnection;
    public RxBleConnection rightConnection;
    /** The last info map each side read. */
    public Map<String, Object> leftInfo;
    public Map<String, Object> rightInfo;
    /** What each side's Device and key were just before a firmware update restarts it. */
    public Map<String, Object> leftKeyData;
    public Map<String, Object> rightKeyData;
    public String leftKey;
    public String rightKey;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
            instance.leftDevice = new Device(BeProApplication.getInstance());
            instance.rightDevice = new Device(BeProApplication.getInstance());
        }
        return instance;
    }

    public Device getLeftDevice() {
        return leftDevice;
    }

    public Device getRightDevice() {
        return rightDevice;
    }

    public void setLeftDevice(Device device) {
        leftDevice = device;
    }

    public void setRightDevice(Device device) {
        rightDevice = device;
    }

    public Device getUpdatingDevice() {
        return updatingDevice;
    }

    public void setUpdatingDevice(Device device) {
        updatingDevice = device;
    }

    /**
     * Marks the firmware update of the updating Device as running or, with false, as over for both
     * pedals.
     */
    public void setUpdating(boolean updating) {
        if (updating) {
            if (updatingDevice != null) updatingDevice.setUpdating(true);
        } else {
            if (leftDevice != null) leftDevice.setUpdating(false);
            if (rightDevice != null) rightDevice.setUpdating(false);
        }
    }
}
