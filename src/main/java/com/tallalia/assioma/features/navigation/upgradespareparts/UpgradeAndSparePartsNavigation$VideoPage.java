/*
 * A serializable navigation route pairing a ProductType with an UpgradeAndSparePartsAction. The
 * direct constructor checks only productType for null. The serializer uses the constructor taking
 * a presence mask when decoding, with both field serializers listed in $childSerializers. equals
 * and hashCode combine both fields, productType first.
 */
package com.tallalia.assioma.features.navigation.upgradespareparts;

import com.tallalia.assioma.models.ProductType;
import com.tallalia.assioma.models.UpgradeAndSparePartsAction;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import routes.NavigationRoute;

import serializers.UpgradeAndSparePartsNavigation$VideoPage$$serializer;
import serializers.UpgradeAndSparePartsNavigation$VideoPage$Companion;

@Serializable
public final class UpgradeAndSparePartsNavigation$VideoPage implements NavigationRoute {
    /**
     * Serializers for productType and action, in field order, set in the static block.
     */
    public static final KSerializer[] $childSerializers;
    public static final UpgradeAndSparePartsNavigation$VideoPage$Companion Companion = new UpgradeAndSparePartsNavigation$VideoPage$Companion();
    public final ProductType productType;
    public final UpgradeAndSparePartsAction action;

    static {
        $childSerializers = new KSerializer[]{ProductType.Companion.serializer(), UpgradeAndSparePartsAction.Companion.serializer()};
    }

    // Deserialization constructor: bits 0-1 of seen mark productType and action as present
    public UpgradeAndSparePartsNavigation$VideoPage(int seen, ProductType productType, UpgradeAndSparePartsAction action) {
        // With seen = 2 (productType absent), 2 & 3 = 2, which is not 3, so decoding stops with a
        // missing-field error. Only masks with both low bits set let the values be stored.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, UpgradeAndSparePartsNavigation$VideoPage$$serializer.descriptor);
        }
        this.productType = productType;
        this.action = action;
    }

    public UpgradeAndSparePartsNavigation$VideoPage(ProductType productType, UpgradeAndSparePartsAction action) {
        // Only productType is checked, and action is assigned as given.
        Intrinsics.checkNotNullParameter(productType, "productType");
        this.productType = productType;
        this.action = action;
    }

    @Override
    public final String toString() {
        return "VideoPage(productType=" + this.productType + ", action=" + this.action + ')';
    }

    @Override
    public final int hashCode() {
        // This uses the same multiplier-31 scheme. For example, hashes 2 and 9 give 2 * 31 + 9 =
        // 71.
        int result = this.productType.hashCode();
        return result * 31 + this.action.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpgradeAndSparePartsNavigation$VideoPage)) {
            return false;
        } else {
            UpgradeAndSparePartsNavigation$VideoPage page = (UpgradeAndSparePartsNavigation$VideoPage)other;
            // Both fields are compared by reference. productType is checked first, and a mismatch
            // returns false without examining action.
            if (this.productType != page.productType) {
                return false;
            } else {
                return this.action == page.action;
            }
        }
    }
}
