/*
 * Splits service data into a leading little-endian 16-bit UUID and the remaining bytes as
 * uppercase hex.
 */
package com.tallalia.assioma.utils.ble;

public class TypeServiceData16BitUUID extends AdElement {
    int uuid;
    String data;

    public TypeServiceData16BitUUID(byte[] data, int offset, int len) {
        uuid = uint16(data, offset);
        this.data = hex(data, offset + 2, len - 2);
    }

    @Override
    public String toString() {
        return String.format("Service data 0x%04X: ", uuid) + data;
    }
}
