/*
 * Stateless navigation key with one shared instance, used for the measure weight step. Its
 * serializer comes lazily from a shared serializer table, and equals accepts any instance of the
 * class.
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
public final class StaticWeightTestNavigation$MeasureWeight implements NavigationKey {
    public static final StaticWeightTestNavigation$MeasureWeight INSTANCE = new StaticWeightTestNavigation$MeasureWeight();
    /**
     * PUBLICATION mode may compute the value more than once on concurrent first access, but only
     * one result is kept and returned.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, ActionSerializers.MEASURE_WEIGHT);

    private StaticWeightTestNavigation$MeasureWeight() {
    }

    public final KSerializer serializer() {
        return (KSerializer) lazySerializer.getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof StaticWeightTestNavigation$MeasureWeight;
    }

    @Override
    public final int hashCode() {
        // A fixed value, consistent with equals, which treats all instances as equal.
        return -116208140;
    }

    @Override
    public final String toString() {
        return "MeasureWeight";
    }
}
