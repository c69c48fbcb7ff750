/*
 * Decodes the element's bytes as UTF-8 text; type 8 prints as the short local name, and any other
 * type as the local name.
 */
package com.tallalia.assioma.utils.ble;

import java.nio.charset.StandardCharsets;

public class TypeString extends AdElement {
    int type;
    String text;

    public TypeString(int type, byte[] data, int offset, int len) {
        this.type = type;
        text = new String(data, offset, len, StandardCharsets.UTF_8);
    }

    public int getType() {
        return type;
    }

    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return (type == 8 ? "Short local name: " : "Local name: ") + text;
    }
}
