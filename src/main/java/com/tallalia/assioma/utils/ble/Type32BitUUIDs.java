/*
 * Expands each 32-bit value, four bytes least significant first, into a UUID on the Bluetooth base
 * UUID.
 */
package com.tallalia.assioma.utils.ble;

import java.util.UUID;

public class Type32BitUUIDs extends AdElement {
    int type;
    UUID[] uuids;

    public Type32BitUUIDs(int type, byte[] data, int offset, int len) {
        this.type = type;
        uuids = new UUID[len / 4];
        for (int i = 0; i < uuids.length; i++) {
            // The high half is shifted into a long before the join, and %08x pads to eight digits.
            // Bytes 01 02 03 04 give "04030201-0000-1000-8000-00805f9b34fb".
            long v = (uint16(data, offset + 4 * i) | ((long) uint16(data, offset + 4 * i + 2) << 16)) & 0xFFFFFFFFL;
            uuids[i] = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", v));
        }
    }

    public UUID[] getUUIDs() {
        return uuids;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("32-bit UUIDs:");
        for (UUID u : uuids) sb.append(' ').append(u);
        return sb.toString();
    }
}
