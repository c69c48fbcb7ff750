/*
 * Stateless navigation key with one shared instance, used as the product selection destination.
 * Its serializer is built lazily on first request, and equals accepts any instance of the class.
 */
package com.tallalia.assioma.features.navigation.manualsdatasheet;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import navigation.NavigationKey;

import manuals.ProductSelectionSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class ManualsAndDatasheetNavigation$ProductSelection implements NavigationKey {
    public static final ManualsAndDatasheetNavigation$ProductSelection INSTANCE = new ManualsAndDatasheetNavigation$ProductSelection();
    /**
     * In PUBLICATION mode, concurrent first calls may each build a value, but only one result is
     * kept and returned afterwards.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ProductSelectionSerializer.INSTANCE);

    private ManualsAndDatasheetNavigation$ProductSelection() {
    }

    public final KSerializer serializer() {
        return (KSerializer) lazySerializer.getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof ManualsAndDatasheetNavigation$ProductSelection;
    }

    @Override
    public final int hashCode() {
        // A fixed value, consistent with equals, which treats every instance of this class as
        // equal.
        return -1573574500;
    }

    @Override
    public final String toString() {
        return "ProductSelection";
    }
}
