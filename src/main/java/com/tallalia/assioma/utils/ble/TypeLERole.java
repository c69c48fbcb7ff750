/*
 * Reads the element's first byte as an unsigned role value and prints it in decimal.
 */
package com.tallalia.assioma.utils.ble;

public class TypeLERole extends AdElement {
    int role;

    public TypeLERole(byte[] data, int offset) {
        role = data[offset] & 0xFF;
    }

    @Override
    public String toString() {
        return "LE role: " + role;
    }
}
