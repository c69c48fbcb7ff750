/*
 * Reads the minimum and maximum connection intervals as two little-endian 16-bit values. With
 * fewer than four bytes, both stay 0xFFFF and print as "-".
 */
package com.tallalia.assioma.utils.ble;

public class TypeSlaveConnectionIntervalRange extends AdElement {
    int connIntervalMin = 0xFFFF;
    int connIntervalMax = 0xFFFF;

    public TypeSlaveConnectionIntervalRange(byte[] data, int offset, int len) {
        if (len >= 4) {
            // A raw value of 6 prints as 7.5msec.
            connIntervalMin = uint16(data, offset);
            connIntervalMax = uint16(data, offset + 2);
        }
    }

    @Override
    public String toString() {
        // Units of 1.25 ms; 0xFFFF means no specific value
        return "Slave connection interval: " + (connIntervalMin == 0xFFFF ? "-" : (1.25f * connIntervalMin) + "msec")
                + " - " + (connIntervalMax == 0xFFFF ? "-" : (1.25f * connIntervalMax) + "msec");
    }
}
