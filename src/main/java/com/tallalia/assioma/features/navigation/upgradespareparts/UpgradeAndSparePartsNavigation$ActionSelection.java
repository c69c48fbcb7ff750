/*
 * A serializable navigation route that carries one ProductType value. It is built either through
 * the one-argument constructor or, when decoding, through the constructor that takes a presence
 * mask. equals and hashCode both depend only on productType, so two routes for the same product
 * compare and hash alike.
 */
package com.tallalia.assioma.features.navigation.upgradespareparts;

import com.tallalia.assioma.models.ProductType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import routes.NavigationRoute;

import serializers.UpgradeAndSparePartsNavigation$ActionSelection$$serializer;
import serializers.UpgradeAndSparePartsNavigation$ActionSelection$Companion;

@Serializable
public final class UpgradeAndSparePartsNavigation$ActionSelection implements NavigationRoute {
    /**
     * Serializers for the fields in declaration order. The single slot holds ProductType's
     * serializer and is filled in the static block below.
     */
    public static final KSerializer[] $childSerializers;
    public static final UpgradeAndSparePartsNavigation$ActionSelection$Companion Companion = new UpgradeAndSparePartsNavigation$ActionSelection$Companion();
    public final ProductType productType;

    static {
        $childSerializers = new KSerializer[]{ProductType.Companion.serializer()};
    }

    // Deserialization constructor: bit 0 of seen marks productType as present
    public UpgradeAndSparePartsNavigation$ActionSelection(int seen, ProductType productType) {
        // With seen = 0 or 2, seen & 1 is 0, so decoding fails with a missing-field error built
        // from the serializer's descriptor rather than storing an absent value.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, UpgradeAndSparePartsNavigation$ActionSelection$$serializer.descriptor);
        }
        this.productType = productType;
    }

    public UpgradeAndSparePartsNavigation$ActionSelection(ProductType productType) {
        this.productType = productType;
    }

    @Override
    public final String toString() {
        return "ActionSelection(productType=" + this.productType + ')';
    }

    @Override
    public final int hashCode() {
        return this.productType.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpgradeAndSparePartsNavigation$ActionSelection)) {
            return false;
        } else {
            UpgradeAndSparePartsNavigation$ActionSelection selection = (UpgradeAndSparePartsNavigation$ActionSelection)other;
            // This is a reference comparison, so two routes are equal only when both hold the same
            // ProductType instance.
            return this.productType == selection.productType;
        }
    }
}
