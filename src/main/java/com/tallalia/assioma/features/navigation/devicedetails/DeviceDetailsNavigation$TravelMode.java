/*
 * Immutable @Serializable NavigationRoute value. Decoding through the seenMask constructor needs
 * both ids and the ProductType, and takes the ProductType serializer from the static array.
 * equals, hashCode and toString use the order left id, right id, productType.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import com.tallalia.assioma.models.ProductType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.TravelModeCompanion;
import routes.TravelModeSerializer;

/**
 * Route holding both device ids and a ProductType. The public constructor passes leftDeviceId and
 * productType to checkNotNullParameter.
 */
@Serializable
public final class DeviceDetailsNavigation$TravelMode implements NavigationRoute {
    public static final TravelModeCompanion Companion = new TravelModeCompanion();
    /**
     * Slot 2 holds ProductType's companion serializer; slots 0 and 1 stay null for the ids,
     * matching the parameter order after seenMask.
     */
    public static final KSerializer[] serializers = {null, null, ProductType.Companion.serializer()};
    public final String leftDeviceId;
    public final ProductType productType;
    public final String rightDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$TravelMode(int seenMask, String leftDeviceId, String rightDeviceId, ProductType productType) {
        // 7 requires bits 0 to 2. A mask of 3, with the ids only and no ProductType, gives 3 & 7 =
        // 3 and throws.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, TravelModeSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.productType = productType;
    }

    public DeviceDetailsNavigation$TravelMode(String leftDeviceId, String rightDeviceId, ProductType productType) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(productType, "productType");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.productType = productType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$TravelMode)) {
            return false;
        }
        DeviceDetailsNavigation$TravelMode other = (DeviceDetailsNavigation$TravelMode) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        // The ProductType check runs only once both ids match, and it compares with ==, that is by
        // reference.
        if (Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId)) {
            return this.productType == other.productType;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.leftDeviceId.hashCode() * 31;
        String rightDeviceId = this.rightDeviceId;
        // Computes ((left * 31) + right-or-0) * 31 + the productType hash. productType is
        // dereferenced, so it must be non-null, as the direct constructor enforces. Ids "a" and
        // null give 97 * 961 = 93217 plus productType's hash.
        return this.productType.hashCode() + ((hashCode + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        return "TravelMode(leftDeviceId=" + this.leftDeviceId + ", rightDeviceId=" + this.rightDeviceId + ", productType=" + this.productType + ')';
    }
}
