/*
 * Splits service data into a leading 32-bit UUID, four bytes least significant first, and the
 * remaining bytes as hex.
 */
package com.tallalia.assioma.utils.ble;

public class TypeServiceData32BitUUID extends AdElement {
    long uuid;
    String data;

    public TypeServiceData32BitUUID(byte[] data, int offset, int len) {
        // The mask keeps the value unsigned, so %08X prints exactly eight digits.
        uuid = (uint16(data, offset) | ((long) uint16(data, offset + 2) << 16)) & 0xFFFFFFFFL;
        this.data = hex(data, offset + 4, len - 4);
    }

    @Override
    public String toString() {
        return String.format("Service data 0x%08X: ", uuid) + data;
    }
}
