/*
 * Splits service data into its 128-bit UUID, read with the same byte reversal as Type128BitUUIDs,
 * and the following bytes as hex.
 */
package com.tallalia.assioma.utils.ble;

import java.util.UUID;

public class TypeServiceData128BitUUID extends AdElement {
    UUID uuid;
    String data;

    public TypeServiceData128BitUUID(byte[] data, int offset, int len) {
        uuid = Type128BitUUIDs.uuid128(data, offset);
        this.data = hex(data, offset + 16, len - 16);
    }

    @Override
    public String toString() {
        return "Service data " + uuid + ": " + data;
    }
}
