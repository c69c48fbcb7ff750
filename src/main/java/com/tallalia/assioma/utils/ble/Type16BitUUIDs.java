/*
 * Expands each little-endian 16-bit value of the element into a full UUID on the Bluetooth base
 * UUID; type 20 is labelled as solicitation UUIDs.
 */
package com.tallalia.assioma.utils.ble;

import java.util.UUID;

public class Type16BitUUIDs extends AdElement {
    int type;
    UUID[] uuids;

    public Type16BitUUIDs(int type, byte[] data, int offset, int len) {
        this.type = type;
        // An odd len leaves its last byte unread.
        uuids = new UUID[len / 2];
        for (int i = 0; i < uuids.length; i++) {
            // Little-endian 16-bit value placed into the Bluetooth base UUID
            int v = uint16(data, offset + 2 * i);
            // Bytes 0D 18 give 0x180D, so the UUID is "0000180d-0000-1000-8000-00805f9b34fb".
            uuids[i] = UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", v));
        }
    }

    public UUID[] getUUIDs() {
        return uuids;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(type == 20 ? "16-bit solicitation UUIDs:" : "16-bit UUIDs:");
        for (UUID u : uuids) sb.append(' ').append(u);
        return sb.toString();
    }
}
