/*
 * Splits manufacturer-specific data into a little-endian company identifier and the bytes after
 * it.
 */
package com.tallalia.assioma.utils.ble;

import java.util.Arrays;

public class TypeManufacturerData extends AdElement {
    int companyId;
    byte[] data;

    public TypeManufacturerData(byte[] data, int offset, int len) {
        // The first two bytes are the company identifier, little-endian
        companyId = len >= 2 ? uint16(data, offset) : -1;
        // The payload is copied out, so it stays the same if the scan record's array changes.
        this.data = len >= 2 ? Arrays.copyOfRange(data, offset + 2, offset + len) : new byte[0];
    }

    public int getCompanyId() {
        return companyId;
    }

    public byte[] getBytes() {
        return data;
    }

    @Override
    public String toString() {
        return String.format("Manufacturer data 0x%04X: ", companyId) + hex(data, 0, data.length);
    }
}
