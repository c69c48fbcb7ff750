/*
 * A serializable navigation route naming a product type, an UpgradeAndSparePartsAction, a side
 * through isLeft, and an optional leftDeviceId. The direct constructor rejects a null productType
 * or action. leftDeviceId may be null, and hashCode, equals and toString each handle that case.
 * Decoding goes through the constructor that takes a presence mask, using the serializers listed
 * in $childSerializers.
 */
package com.tallalia.assioma.features.navigation.upgradespareparts;

import com.tallalia.assioma.models.ProductType;
import com.tallalia.assioma.models.UpgradeAndSparePartsAction;

import helpers.ObjectHelpers;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import routes.NavigationRoute;

import serializers.UpgradeAndSparePartsNavigation$DeviceDiscovery$$serializer;
import serializers.UpgradeAndSparePartsNavigation$DeviceDiscovery$Companion;

@Serializable
public final class UpgradeAndSparePartsNavigation$DeviceDiscovery implements NavigationRoute {
    public static final UpgradeAndSparePartsNavigation$DeviceDiscovery$Companion Companion = new UpgradeAndSparePartsNavigation$DeviceDiscovery$Companion();
    /**
     * One slot per field in declaration order. The first two fields get their own serializers, and
     * the slots for isLeft and leftDeviceId are null.
     */
    public static final KSerializer[] $childSerializers = {ProductType.Companion.serializer(),
            UpgradeAndSparePartsAction.Companion.serializer(), null, null};
    public final ProductType productType;
    public final UpgradeAndSparePartsAction action;
    public final boolean isLeft;
    public final String leftDeviceId;

    // Deserialization constructor: bits 0-3 of seen mark the four fields as present
    public UpgradeAndSparePartsNavigation$DeviceDiscovery(int seen, ProductType productType, UpgradeAndSparePartsAction action,
            boolean isLeft, String leftDeviceId) {
        // For example, seen = 11 (binary 1011, isLeft absent) gives 11 & 0xf = 11, which is not
        // 15. Decoding then stops with a missing-field error from the descriptor.
        if (15 != (seen & 0xf)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, UpgradeAndSparePartsNavigation$DeviceDiscovery$$serializer.descriptor);
        }
        this.productType = productType;
        this.action = action;
        this.isLeft = isLeft;
        this.leftDeviceId = leftDeviceId;
    }

    public UpgradeAndSparePartsNavigation$DeviceDiscovery(ProductType productType, UpgradeAndSparePartsAction action,
            boolean isLeft, String leftDeviceId) {
        // Both checks run before any assignment, so a failed check leaves no partly built route.
        Intrinsics.checkNotNullParameter(productType, "productType");
        Intrinsics.checkNotNullParameter(action, "action");
        this.productType = productType;
        this.action = action;
        this.isLeft = isLeft;
        this.leftDeviceId = leftDeviceId;
    }

    @Override
    public final String toString() {
        return ObjectHelpers.appendClosingString(new StringBuilder("DeviceDiscovery(productType=").append(this.productType)
                .append(", action=").append(this.action)
                .append(", isLeft=").append(this.isLeft)
                .append(", leftDeviceId="), this.leftDeviceId, ')');
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31. The productType hash is
        // multiplied by 31, the action hash is added, and the sum is multiplied by 31. The helper
        // combines that with isLeft, and finally the leftDeviceId hash is added, counting as 0
        // when it is null.
        int result = this.productType.hashCode() * 31;
        int withFlag = ObjectHelpers.hashCombineBoolean((this.action.hashCode() + result) * 31, this.isLeft, 31);
        String leftDeviceId = this.leftDeviceId;
        return withFlag + (leftDeviceId == null ? 0 : leftDeviceId.hashCode());
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpgradeAndSparePartsNavigation$DeviceDiscovery)) {
            return false;
        } else {
            UpgradeAndSparePartsNavigation$DeviceDiscovery discovery = (UpgradeAndSparePartsNavigation$DeviceDiscovery)other;
            // productType and action are compared by reference and isLeft by value. leftDeviceId,
            // which may be null, goes through the null-safe Intrinsics.areEqual.
            if (this.productType != discovery.productType) {
                return false;
            } else if (this.action != discovery.action) {
                return false;
            } else if (this.isLeft != discovery.isLeft) {
                return false;
            } else {
                return Intrinsics.areEqual(this.leftDeviceId, discovery.leftDeviceId);
            }
        }
    }
}
