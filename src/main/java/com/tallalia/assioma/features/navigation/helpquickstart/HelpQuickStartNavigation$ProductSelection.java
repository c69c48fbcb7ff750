/*
 * Represents the help quick-start product-selection route, which carries no data, as one shared
 * instance behind a private constructor. Its serializer is created from a supplier in
 * HelpQuickStartSerializerSuppliers on the first serializer() call and then reused.
 */
package com.tallalia.assioma.features.navigation.helpquickstart;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import helpquickstartroutes.HelpQuickStartSerializerSuppliers;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import route.NavigationRoute;

@Serializable
public final class HelpQuickStartNavigation$ProductSelection implements NavigationRoute {

    public static final HelpQuickStartNavigation$ProductSelection INSTANCE = new HelpQuickStartNavigation$ProductSelection();
    /**
     * PUBLICATION mode may run the supplier under concurrent first calls, but every caller gets
     * the first value stored.
     */
    public static final Lazy serializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, HelpQuickStartSerializerSuppliers.PRODUCT_SELECTION);

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate$delegate.getValue();
    }

    private HelpQuickStartNavigation$ProductSelection() {}

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HelpQuickStartNavigation$ProductSelection)) {
            return false;
        }
        // Every instance of this class compares equal, which matches the single shared instance.
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash stays consistent with equals, since all instances are equal.
        return 1988886943;
    }

    @Override
    public final String toString() {
        return "ProductSelection";
    }
}
