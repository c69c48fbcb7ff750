/*
 * Reads the element's first byte as an unsigned value and prints it in hex as the OOB flags.
 */
package com.tallalia.assioma.utils.ble;

public class TypeSecOOBFlags extends AdElement {
    int flags;

    public TypeSecOOBFlags(byte[] data, int offset) {
        flags = data[offset] & 0xFF;
    }

    @Override
    public String toString() {
        return "Security manager OOB flags: 0x" + Integer.toHexString(flags);
    }
}
