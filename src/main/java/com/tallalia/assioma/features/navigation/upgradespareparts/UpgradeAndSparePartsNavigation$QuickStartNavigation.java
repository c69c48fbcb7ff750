/*
 * A serializable navigation route pairing a ProductType with an UpgradeAndSparePartsAction. The
 * direct constructor rejects null for either argument. The serializer uses the constructor taking
 * a presence mask when decoding, with both field serializers held in $childSerializers. Equality
 * and hashing use both fields, productType first.
 */
package com.tallalia.assioma.features.navigation.upgradespareparts;

import com.tallalia.assioma.models.ProductType;
import com.tallalia.assioma.models.UpgradeAndSparePartsAction;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import routes.NavigationRoute;

import serializers.UpgradeAndSparePartsNavigation$QuickStartNavigation$$serializer;
import serializers.UpgradeAndSparePartsNavigation$QuickStartNavigation$Companion;

@Serializable
public final class UpgradeAndSparePartsNavigation$QuickStartNavigation implements NavigationRoute {
    /**
     * Serializers for productType and action, in that order, filled in the static block.
     */
    public static final KSerializer[] $childSerializers;
    public static final UpgradeAndSparePartsNavigation$QuickStartNavigation$Companion Companion = new UpgradeAndSparePartsNavigation$QuickStartNavigation$Companion();
    public final ProductType productType;
    public final UpgradeAndSparePartsAction action;

    static {
        $childSerializers = new KSerializer[]{ProductType.Companion.serializer(), UpgradeAndSparePartsAction.Companion.serializer()};
    }

    // Deserialization constructor: bits 0-1 of seen mark productType and action as present
    public UpgradeAndSparePartsNavigation$QuickStartNavigation(int seen, ProductType productType, UpgradeAndSparePartsAction action) {
        // Both low bits must be set. With seen = 1 (action absent), 1 & 3 = 1, which is not 3, so
        // a missing-field error is raised from the descriptor. With seen = 3 the check passes.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, UpgradeAndSparePartsNavigation$QuickStartNavigation$$serializer.descriptor);
        }
        this.productType = productType;
        this.action = action;
    }

    public UpgradeAndSparePartsNavigation$QuickStartNavigation(ProductType productType, UpgradeAndSparePartsAction action) {
        // Both checks run before assignment, so hashCode and equals can dereference either field
        // on routes built here.
        Intrinsics.checkNotNullParameter(productType, "productType");
        Intrinsics.checkNotNullParameter(action, "action");
        this.productType = productType;
        this.action = action;
    }

    @Override
    public final String toString() {
        return "QuickStartNavigation(productType=" + this.productType + ", action=" + this.action + ')';
    }

    @Override
    public final int hashCode() {
        // For example, a productType hash of 5 and an action hash of 7 give 5 * 31 + 7 = 162.
        // Multiplying by 31 makes order matter: swapped hashes of 7 and 5 would give 222.
        int result = this.productType.hashCode();
        return result * 31 + this.action.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpgradeAndSparePartsNavigation$QuickStartNavigation)) {
            return false;
        } else {
            UpgradeAndSparePartsNavigation$QuickStartNavigation navigation = (UpgradeAndSparePartsNavigation$QuickStartNavigation)other;
            // Both fields are compared by reference, so routes are equal only when they hold the
            // same instances. A productType mismatch returns false without looking at action.
            if (this.productType != navigation.productType) {
                return false;
            } else {
                return this.action == navigation.action;
            }
        }
    }
}
