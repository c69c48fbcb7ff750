/*
 * Formats a six-byte device address as colon-separated uppercase hex and records whether it is
 * random or public.
 */
package com.tallalia.assioma.utils.ble;

public class TypeLEBluetoothDeviceAddress extends AdElement {
    String address;
    boolean random;

    public TypeLEBluetoothDeviceAddress(byte[] data, int offset, int len) {
        // Six address bytes, least significant first, then the address type byte
        StringBuilder sb = new StringBuilder();
        // Printing from byte 5 down puts the most significant byte first: bytes 11 22 33 44 55 66
        // read "66:55:44:33:22:11".
        for (int i = 5; i >= 0; i--) {
            sb.append(String.format("%02X", data[offset + i] & 0xFF));
            if (i > 0) sb.append(':');
        }
        address = sb.toString();
        // Only bit 0 of the seventh byte is used; without that byte the address counts as public.
        random = len > 6 && (data[offset + 6] & 1) == 1;
    }

    @Override
    public String toString() {
        return "LE device address: " + address + (random ? " (random)" : " (public)");
    }
}
