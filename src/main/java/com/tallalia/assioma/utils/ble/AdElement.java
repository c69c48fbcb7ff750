package com.tallalia.assioma.utils.ble;

/**
 * One element of a BLE advertising payload, as AdParser splits it.
 */
public abstract class AdElement {
    static String hex(byte[] data, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(String.format("%02X", data[offset + i] & 0xFF));
        }
        return sb.toString();
    }

    static int uint16(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }
}
