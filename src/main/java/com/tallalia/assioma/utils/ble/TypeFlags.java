/*
 * Reads the element's first byte as an unsigned flags value from 0 to 255, printed in hex.
 */
package com.tallalia.assioma.utils.ble;

public class TypeFlags extends AdElement {
    int flags;

    public TypeFlags(byte[] data, int offset) {
        flags = data[offset] & 0xFF;
    }

    public int getFlags() {
        return flags;
    }

    @Override
    public String toString() {
        return "flags: 0x" + Integer.toHexString(flags);
    }
}
