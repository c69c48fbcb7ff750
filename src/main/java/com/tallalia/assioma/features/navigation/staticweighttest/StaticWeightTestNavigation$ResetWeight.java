/*
 * Stateless navigation key with one shared instance, used for the reset weight step. Its
 * serializer is taken lazily from a shared serializer table, and equals accepts any instance of
 * the class.
 */
package com.tallalia.assioma.features.navigation.staticweighttest;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import navigation.NavigationKey;

import weighttest.ActionSerializers;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class StaticWeightTestNavigation$ResetWeight implements NavigationKey {
    public static final StaticWeightTestNavigation$ResetWeight INSTANCE = new StaticWeightTestNavigation$ResetWeight();
    /**
     * PUBLICATION mode lets concurrent first calls each compute the value, but only one result is
     * kept and returned after that.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ActionSerializers.RESET_WEIGHT);

    private StaticWeightTestNavigation$ResetWeight() {
    }

    public final KSerializer serializer() {
        return (KSerializer) lazySerializer.getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StaticWeightTestNavigation$ResetWeight;
    }

    @Override
    public final int hashCode() {
        // A fixed value, consistent with equals, which treats every instance as equal.
        return 220452005;
    }

    @Override
    public final String toString() {
        return "ResetWeight";
    }
}
