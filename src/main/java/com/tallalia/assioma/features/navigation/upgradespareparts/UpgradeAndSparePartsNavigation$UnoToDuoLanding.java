/*
 * A serializable navigation route carrying one ProductType. The direct constructor rejects a null
 * productType, and the serializer uses the constructor taking a presence mask when decoding.
 * equals and hashCode depend only on productType.
 */
package com.tallalia.assioma.features.navigation.upgradespareparts;

import com.tallalia.assioma.models.ProductType;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import routes.NavigationRoute;

import serializers.UpgradeAndSparePartsNavigation$UnoToDuoLanding$$serializer;
import serializers.UpgradeAndSparePartsNavigation$UnoToDuoLanding$Companion;

@Serializable
public final class UpgradeAndSparePartsNavigation$UnoToDuoLanding implements NavigationRoute {
    /**
     * A single-slot array holding ProductType's serializer, filled in the static block.
     */
    public static final KSerializer[] $childSerializers;
    public static final UpgradeAndSparePartsNavigation$UnoToDuoLanding$Companion Companion = new UpgradeAndSparePartsNavigation$UnoToDuoLanding$Companion();
    public final ProductType productType;

    static {
        $childSerializers = new KSerializer[]{ProductType.Companion.serializer()};
    }

    // Deserialization constructor: bit 0 of seen marks productType as present
    public UpgradeAndSparePartsNavigation$UnoToDuoLanding(int seen, ProductType productType) {
        // seen & 1 isolates the productType bit. With seen = 2 it yields 0 and raises a
        // missing-field error from the descriptor. With seen = 1 or 3 it yields 1, and the value
        // is stored.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, UpgradeAndSparePartsNavigation$UnoToDuoLanding$$serializer.descriptor);
        }
        this.productType = productType;
    }

    public UpgradeAndSparePartsNavigation$UnoToDuoLanding(ProductType productType) {
        // A null argument throws here, so hashCode below can call productType.hashCode() on any
        // route built with this constructor.
        Intrinsics.checkNotNullParameter(productType, "productType");
        this.productType = productType;
    }

    @Override
    public final String toString() {
        return "UnoToDuoLanding(productType=" + this.productType + ')';
    }

    @Override
    public final int hashCode() {
        return this.productType.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpgradeAndSparePartsNavigation$UnoToDuoLanding)) {
            return false;
        } else {
            UpgradeAndSparePartsNavigation$UnoToDuoLanding landing = (UpgradeAndSparePartsNavigation$UnoToDuoLanding)other;
            // This is a reference comparison, so routes are equal only when both hold the same
            // ProductType instance.
            return this.productType == landing.productType;
        }
    }
}
