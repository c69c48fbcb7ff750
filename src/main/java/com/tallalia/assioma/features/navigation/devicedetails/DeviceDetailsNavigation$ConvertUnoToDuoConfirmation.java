/*
 * Immutable @Serializable value implementing NavigationRoute that carries a left device id and a
 * ProductType. The static serializers array supplies ProductType's companion serializer for the
 * second property, while the id slot stays null. The public constructor checks only the id for
 * null. equals, hashCode and toString cover both fields, id first.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import com.tallalia.assioma.models.ProductType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.ConvertUnoToDuoConfirmationCompanion;
import routes.ConvertUnoToDuoConfirmationSerializer;

@Serializable
public final class DeviceDetailsNavigation$ConvertUnoToDuoConfirmation implements NavigationRoute {
    public static final ConvertUnoToDuoConfirmationCompanion Companion = new ConvertUnoToDuoConfirmationCompanion();
    /**
     * Slot order matches the seenMask constructor's parameters after the mask: slot 0 is the id
     * and slot 1 the ProductType.
     */
    public static final KSerializer[] serializers = {null, ProductType.Companion.serializer()};
    public final String leftDeviceId;
    public final ProductType productType;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$ConvertUnoToDuoConfirmation(int seenMask, String leftDeviceId, ProductType productType) {
        // Bits 0 and 1 must both be set. A mask of 2 means the id was never decoded, so the
        // exception is thrown.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, ConvertUnoToDuoConfirmationSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.productType = productType;
    }

    public DeviceDetailsNavigation$ConvertUnoToDuoConfirmation(String leftDeviceId, ProductType productType) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.productType = productType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$ConvertUnoToDuoConfirmation)) {
            return false;
        }
        DeviceDetailsNavigation$ConvertUnoToDuoConfirmation other = (DeviceDetailsNavigation$ConvertUnoToDuoConfirmation) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        // productType is compared with ==, that is by reference, not through equals.
        return this.productType == other.productType;
    }

    @Override
    public final int hashCode() {
        // Left id hash times 31 plus the ProductType hash. With id "a", the id part alone
        // contributes 97 * 31 = 3007.
        return this.productType.hashCode() + (this.leftDeviceId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ConvertUnoToDuoConfirmation(leftDeviceId=" + this.leftDeviceId + ", productType=" + this.productType + ')';
    }
}
