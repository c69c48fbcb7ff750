/*
 * Represents the quick-start navigation route, which carries no data, as one shared instance
 * behind a private constructor. Its serializer comes lazily from a supplier in
 * ActivationSerializerSuppliers, is created on the first serializer() call and is reused
 * afterwards.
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
public final class ActivationNavigation$QuickStartNavigation implements NavigationRoute {

    public static final ActivationNavigation$QuickStartNavigation INSTANCE = new ActivationNavigation$QuickStartNavigation();
    /**
     * PUBLICATION mode may run the supplier more than once under concurrent first calls, but only
     * the first result is stored and returned.
     */
    public static final Lazy serializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ActivationSerializerSuppliers.QUICK_START_NAVIGATION);

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate$delegate.getValue();
    }

    private ActivationNavigation$QuickStartNavigation() {}

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationNavigation$QuickStartNavigation)) {
            return false;
        }
        // Every instance of this class compares equal, which matches the single instance.
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash stays consistent with equals, because all instances are equal.
        return 1502427051;
    }

    @Override
    public final String toString() {
        return "QuickStartNavigation";
    }
}
