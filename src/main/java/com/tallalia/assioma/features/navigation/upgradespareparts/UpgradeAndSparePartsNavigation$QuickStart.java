/*
 * A serializable navigation route with no data, exposed as the single INSTANCE behind a private
 * constructor. Its serializer is produced lazily.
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
public final class UpgradeAndSparePartsNavigation$QuickStart implements NavigationRoute {
    public static final UpgradeAndSparePartsNavigation$QuickStart INSTANCE = new UpgradeAndSparePartsNavigation$QuickStart();
    public static final Lazy serializerLazy$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SerializerInitializer.QUICK_START);

    /**
     * The lazy value is built on first call from SerializerInitializer.QUICK_START. Under
     * PUBLICATION mode, racing threads may each run the initializer, but all share the first
     * stored result.
     */
    public final KSerializer serializer() {
        return (KSerializer)serializerLazy$delegate.getValue();
    }

    private UpgradeAndSparePartsNavigation$QuickStart() {
    }

    @Override
    public final String toString() {
        return "QuickStart";
    }

    /**
     * The constant hash agrees with equals, under which any instance of this class matches.
     */
    @Override
    public final int hashCode() {
        return 394733516;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            return other instanceof UpgradeAndSparePartsNavigation$QuickStart;
        }
    }
}
