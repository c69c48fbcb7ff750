/*
 * Reads the appearance value little-endian from two bytes, or from one byte when the element is
 * shorter.
 */
package com.tallalia.assioma.utils.ble;

public class TypeAppearance extends AdElement {
    int appearance;

    public TypeAppearance(byte[] data, int offset, int len) {
        appearance = len >= 2 ? uint16(data, offset) : data[offset] & 0xFF;
    }

    @Override
    public String toString() {
        return "Appearance: 0x" + Integer.toHexString(appearance);
    }
}
