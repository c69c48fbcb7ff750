/*
 * Keeps an element's payload as uppercase hex, two digits per byte, printed after its type in hex.
 */
package com.tallalia.assioma.utils.ble;

public class TypeByteDump extends AdElement {
    int type;
    String dump;

    public TypeByteDump(int type, byte[] data, int offset, int len) {
        this.type = type;
        dump = hex(data, offset, len);
    }

    @Override
    public String toString() {
        return "type 0x" + Integer.toHexString(type) + ": " + dump;
    }
}
