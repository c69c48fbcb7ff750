/*
 * Parses a list of 128-bit service UUIDs from an advertising element, sixteen bytes each; toString
 * labels type 21 as solicitation UUIDs.
 */
package com.tallalia.assioma.utils.ble;

import java.util.UUID;

public class Type128BitUUIDs extends AdElement {
    int type;
    UUID[] uuids;

    public Type128BitUUIDs(int type, byte[] data, int offset, int len) {
        this.type = type;
        // Integer division drops a trailing partial UUID: a len of 20 gives one UUID.
        uuids = new UUID[len / 16];
        for (int i = 0; i < uuids.length; i++) {
            uuids[i] = uuid128(data, offset + 16 * i);
        }
    }

    /** The 16 bytes are little-endian on air. */
    static UUID uuid128(byte[] data, int offset) {
        long lsb = 0, msb = 0;
        // Bytes are read in reverse, so byte 15 becomes the top of the high half and the first hex
        // digits of the printed UUID.
        for (int b = 15; b >= 8; b--) msb = (msb << 8) | (data[offset + b] & 0xFF);
        for (int b = 7; b >= 0; b--) lsb = (lsb << 8) | (data[offset + b] & 0xFF);
        return new UUID(msb, lsb);
    }

    public UUID[] getUUIDs() {
        return uuids;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(type == 21 ? "128-bit solicitation UUIDs:" : "128-bit UUIDs:");
        for (UUID u : uuids) sb.append(' ').append(u);
        return sb.toString();
    }
}
