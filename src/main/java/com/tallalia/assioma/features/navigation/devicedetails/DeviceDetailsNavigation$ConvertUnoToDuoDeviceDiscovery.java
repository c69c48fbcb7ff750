/*
 * Immutable @Serializable value implementing NavigationRoute whose state is a left device id and a
 * ProductType. Deserialization enters the seenMask constructor, which needs both fields, and takes
 * the ProductType serializer from the static serializers array. equals, hashCode and toString all
 * read the id first and then the product type.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import com.tallalia.assioma.models.ProductType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.ConvertUnoToDuoDeviceDiscoveryCompanion;
import routes.ConvertUnoToDuoDeviceDiscoverySerializer;

/**
 * Route holding leftDeviceId and a ProductType. The public constructor passes both to
 * checkNotNullParameter.
 */
@Serializable
public final class DeviceDetailsNavigation$ConvertUnoToDuoDeviceDiscovery implements NavigationRoute {
    public static final ConvertUnoToDuoDeviceDiscoveryCompanion Companion = new ConvertUnoToDuoDeviceDiscoveryCompanion();
    /**
     * Slot 0 is null for the id string and slot 1 holds ProductType's companion serializer, in the
     * seenMask constructor's parameter order after the mask.
     */
    public static final KSerializer[] serializers = {null, ProductType.Companion.serializer()};
    public final String leftDeviceId;
    public final ProductType productType;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$ConvertUnoToDuoDeviceDiscovery(int seenMask, String leftDeviceId, ProductType productType) {
        // 3 demands bits 0 and 1. A mask of 1, with the id read and no ProductType, gives 1 & 3 =
        // 1, and throwMissingFieldException is called.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, ConvertUnoToDuoDeviceDiscoverySerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.productType = productType;
    }

    public DeviceDetailsNavigation$ConvertUnoToDuoDeviceDiscovery(String leftDeviceId, ProductType productType) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(productType, "productType");
        this.leftDeviceId = leftDeviceId;
        this.productType = productType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$ConvertUnoToDuoDeviceDiscovery)) {
            return false;
        }
        DeviceDetailsNavigation$ConvertUnoToDuoDeviceDiscovery other = (DeviceDetailsNavigation$ConvertUnoToDuoDeviceDiscovery) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        // The ProductType check uses ==, so it is a reference comparison made only after the ids
        // match.
        return this.productType == other.productType;
    }

    @Override
    public final int hashCode() {
        // productType is dereferenced without a null check. For id "a", the result is 3007 plus
        // productType's hash.
        return this.productType.hashCode() + (this.leftDeviceId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ConvertUnoToDuoDeviceDiscovery(leftDeviceId=" + this.leftDeviceId + ", productType=" + this.productType + ')';
    }
}
