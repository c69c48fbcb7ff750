/*
 * Represents the activation product-selection route, which carries no data, as one shared instance
 * behind a private constructor. Its serializer is built from a supplier in
 * ActivationSerializerSuppliers on the first serializer() call and is then reused.
 */
package com.tallalia.assioma.features.navigation.activation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import activationroutes.ActivationSerializerSuppliers;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import route.NavigationRoute;

@Serializable
public final class ActivationNavigation$ProductSelection implements NavigationRoute {

    public static final ActivationNavigation$ProductSelection INSTANCE = new ActivationNavigation$ProductSelection();
    /**
     * PUBLICATION mode lets concurrent first calls each run the supplier, but every caller then
     * gets the first value stored.
     */
    public static final Lazy serializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ActivationSerializerSuppliers.PRODUCT_SELECTION);

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate$delegate.getValue();
    }

    private ActivationNavigation$ProductSelection() {}

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationNavigation$ProductSelection)) {
            return false;
        }
        // Any instance of this class counts as equal, which matches the single shared instance.
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed value keeps hashCode consistent with equals, since all instances are equal.
        return -1535141985;
    }

    @Override
    public final String toString() {
        return "ProductSelection";
    }
}
