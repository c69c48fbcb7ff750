/*
 * Reads the first byte as a signed value, so byte 0xF4 prints as -12dBm.
 */
package com.tallalia.assioma.utils.ble;

public class TypeTXPowerLevel extends AdElement {
    int txPower;

    public TypeTXPowerLevel(byte[] data, int offset) {
        txPower = data[offset]; // signed dBm
    }

    @Override
    public String toString() {
        return "TX power level: " + txPower + "dBm";
    }
}
