/*
 * Represents the second quick-start navigation route, which carries no data, as one shared
 * instance behind a private constructor. serializer() builds its serializer lazily from a supplier
 * in ActivationSerializerSuppliers on the first call and reuses it afterwards.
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
public final class ActivationNavigation$QuickStartNavigation2 implements NavigationRoute {

    public static final ActivationNavigation$QuickStartNavigation2 INSTANCE = new ActivationNavigation$QuickStartNavigation2();
    /**
     * PUBLICATION mode allows the supplier to run concurrently on first access, but all callers
     * receive the first value stored.
     */
    public static final Lazy serializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ActivationSerializerSuppliers.QUICK_START_NAVIGATION_2);

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate$delegate.getValue();
    }

    private ActivationNavigation$QuickStartNavigation2() {}

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationNavigation$QuickStartNavigation2)) {
            return false;
        }
        // Any instance of this class is equal to any other, matching the single instance.
        return true;
    }

    @Override
    public final int hashCode() {
        // A constant hash agrees with equals, since every instance is equal.
        return -669401625;
    }

    @Override
    public final String toString() {
        return "QuickStartNavigation2";
    }
}
