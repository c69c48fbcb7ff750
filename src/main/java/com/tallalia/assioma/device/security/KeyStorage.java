package com.tallalia.assioma.device.security;

import com.tallalia.assioma.model.database.DownloadedFirmware;

/**
 * Remembers which firmware file was fetched for a pedal, and the pedal's BT stack version, so a
 * later DFU of that pedal (found again by its address) can pick the file and its scope.
 */
public class KeyStorage {
    public static void store(String firmwareFileName, String deviceAddress, String key) {
        DownloadedFirmware downloadedFirmware = new DownloadedFirmware();
        downloadedFirmware.setDeviceId(deviceAddress);
        downloadedFirmware.setFileName(firmwareFileName);
        downloadedFirmware.setDeviceBt(key);
        downloadedFirmware.save();
    }
}
