package com.tallalia.assioma.device.security;

import java.util.Locale;

/**
 * Makes the key a pedal's stored data is filed under: its BLE address in the form
 * "AA:BB:CC:DD:EE:FF", whether it comes from the advertisement's device id or from the connection.
 */
public class DeviceKeyFactory {
    public static String fromDeviceId(String deviceId) {
        return createKey(deviceId);
    }

    public static String createKey(String address) {
        if (address == null) {
            return null;
        }
        String hex = address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        if (hex.length() != 12) {
            return address.toUpperCase(Locale.US);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) sb.append(':');
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }
}
