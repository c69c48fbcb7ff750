/*
 * Lists customer types, each tied to an integer code read through getRawValue: UNKNOWN is -1,
 * PRIVATE 1 and RESELLER 2.
 */
package com.tallalia.assioma.repositories.requests;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum CustomerType {
    UNKNOWN(-1),
    PRIVATE(1),
    RESELLER(2);

    /**
     * Built once from values(), so getEntries keeps declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int rawValue;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    CustomerType(int rawValue) {
        this.rawValue = rawValue;
    }

    public final int getRawValue() {
        return this.rawValue;
    }
}
