/*
 * A serializable navigation route with no data, used as one shared object. The constructor is
 * private, and INSTANCE is the only object the class creates. Its serializer comes from a lazy
 * holder.
 */
package com.tallalia.assioma.features.navigation.upgradespareparts;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import routes.NavigationRoute;

import serializers.SerializerInitializer;

@Serializable
public final class UpgradeAndSparePartsNavigation$ProductSelection implements NavigationRoute {
    public static final UpgradeAndSparePartsNavigation$ProductSelection INSTANCE = new UpgradeAndSparePartsNavigation$ProductSelection();
    public static final Lazy serializerLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SerializerInitializer.PRODUCT_SELECTION);

    /**
     * The lazy value is built on first call from SerializerInitializer.PRODUCT_SELECTION. In
     * PUBLICATION mode, concurrent first calls may each run the initializer, but all receive the
     * first stored result.
     */
    public final KSerializer serializer() {
        return (KSerializer)serializerLazy$delegate.getValue();
    }

    private UpgradeAndSparePartsNavigation$ProductSelection() {
    }

    @Override
    public final String toString() {
        return "ProductSelection";
    }

    /**
     * The fixed value keeps hashCode consistent with equals, which treats every instance of this
     * class as equal.
     */
    @Override
    public final int hashCode() {
        return -550104716;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof UpgradeAndSparePartsNavigation$ProductSelection;
        }
    }
}
