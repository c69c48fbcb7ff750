/*
 * Navigation route to the device activation screen for one product type. It is built either
 * directly from a ProductType or, through the seenMask constructor, while the route is being
 * deserialized.
 */
package com.tallalia.assioma.features.navigation;

import com.tallalia.assioma.models.ProductType;

import routes.DeviceActivationCompanion;
import routes.DeviceActivationSerializer;
import routes.NavigationRoute;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class RootNavigation$DeviceActivation implements NavigationRoute {

    public static final DeviceActivationCompanion Companion = new DeviceActivationCompanion();

    /**
     * Serializers for the route's fields in declaration order; the only entry is ProductType's,
     * taken from its companion.
     */
    public static final KSerializer[] childSerializers = new KSerializer[] {ProductType.Companion.serializer()};

    public final ProductType productType;

    public RootNavigation$DeviceActivation(ProductType productType) {
        this.productType = productType;
    }

    /**
     * Deserialization constructor: bit 0 of seenMask must be set, otherwise a missing-field
     * exception is thrown with DeviceActivationSerializer's descriptor. For example, seenMask 1
     * passes and seenMask 0 throws.
     */
    public RootNavigation$DeviceActivation(int seenMask, ProductType productType) {
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, DeviceActivationSerializer.descriptor);
            throw null;
        }
        this.productType = productType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$DeviceActivation)) {
            return false;
        }
        RootNavigation$DeviceActivation that = (RootNavigation$DeviceActivation) obj;
        // Compared with ==, so two routes are equal only when they hold the same ProductType
        // instance.
        return this.productType == that.productType;
    }

    @Override
    public final int hashCode() {
        // Uses the product type's own hash, so productType must not be null here.
        return this.productType.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text such as DeviceActivation(productType=...), filled with the type's
        // toString.
        return "DeviceActivation(productType=" + this.productType + ')';
    }
}
