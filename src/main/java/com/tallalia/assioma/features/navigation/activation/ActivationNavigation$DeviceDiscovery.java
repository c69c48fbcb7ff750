/*
 * Carries the product type for the device discovery route as a serializable value. Direct callers
 * use the one-argument constructor, which rejects null. Deserialization goes through the mask
 * constructor, which throws a missing-field exception when bit 0 is unset. Equality, hashing and
 * the string form depend only on productType.
 */
package com.tallalia.assioma.features.navigation.activation;

import kotlin.jvm.internal.Intrinsics;

import activationroutes.DeviceDiscoveryCompanion;
import activationroutes.DeviceDiscoverySerializer;

import com.tallalia.assioma.models.ProductType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import route.NavigationRoute;

@Serializable
public final class ActivationNavigation$DeviceDiscovery implements NavigationRoute {

    public static final DeviceDiscoveryCompanion Companion = new DeviceDiscoveryCompanion();
    public final ProductType productType;

    /**
     * One serializer per serialized field; here that is only the ProductType serializer.
     */
    public static final KSerializer[] childSerializers = {ProductType.Companion.serializer()};

    // Used by the serializer; the mask must mark the product type as present.
    public ActivationNavigation$DeviceDiscovery(int seenMask, ProductType productType) {
        // Only bit 0 is checked. It marks the product type, so seenMask 3 passes and 2 fails.
        if (1 == (seenMask & 1)) {
            this.productType = productType;
        } else {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, DeviceDiscoverySerializer.descriptor);
            // Ends the path with a throw, so the final field needs no assignment after the
            // missing-field call.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationNavigation$DeviceDiscovery)) {
            return false;
        }
        // Compares with ==, so two routes are equal only when they hold the same ProductType
        // instance.
        return this.productType == ((ActivationNavigation$DeviceDiscovery) other).productType;
    }

    @Override
    public final int hashCode() {
        return this.productType.hashCode();
    }

    @Override
    public final String toString() {
        return "DeviceDiscovery(productType=" + this.productType + ")";
    }

    public ActivationNavigation$DeviceDiscovery(ProductType productType) {
        // Throws when productType is null, so hashCode and toString can use it without a guard.
        Intrinsics.checkNotNullParameter(productType, "productType");
        this.productType = productType;
    }
}
