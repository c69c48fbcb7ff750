/*
 * Carries the product type for the Quickstart1 help route as a serializable value. The mask
 * constructor, used during deserialization, throws a missing-field exception when bit 0 is unset.
 * The one-argument constructor rejects a null product type. Equality, hashing and the string form
 * depend only on productType, compared by instance.
 */
package com.tallalia.assioma.features.navigation.helpquickstart;

import kotlin.jvm.internal.Intrinsics;

import com.tallalia.assioma.models.ProductType;

import helpquickstartroutes.Quickstart1Companion;
import helpquickstartroutes.Quickstart1Serializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import route.NavigationRoute;

@Serializable
public final class HelpQuickStartNavigation$Quickstart1 implements NavigationRoute {

    public static final Quickstart1Companion Companion = new Quickstart1Companion();
    public final ProductType productType;

    /**
     * One serializer per serialized field; here that is only the ProductType serializer.
     */
    public static final KSerializer[] childSerializers = {ProductType.Companion.serializer()};

    // Used by the serializer; the mask must mark the product type as present.
    public HelpQuickStartNavigation$Quickstart1(int seenMask, ProductType productType) {
        // Only bit 0 is checked and it marks the product type. For example, seenMask 3 passes and 2
        // fails.
        if (1 == (seenMask & 1)) {
            this.productType = productType;
        } else {
            // Passes the seen mask, the required mask 1 and the descriptor, so the exception can
            // name the missing field.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, Quickstart1Serializer.descriptor);
            // Ends the path with a throw, so the final field needs no assignment here.
            throw null;
        }
    }

    public HelpQuickStartNavigation$Quickstart1(ProductType productType) {
        // Throws when productType is null, so hashCode and toString can use it directly.
        Intrinsics.checkNotNullParameter(productType, "productType");
        this.productType = productType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HelpQuickStartNavigation$Quickstart1)) {
            return false;
        }
        // Compares with ==, so two routes are equal only when they hold the same ProductType
        // instance.
        return this.productType == ((HelpQuickStartNavigation$Quickstart1) other).productType;
    }

    @Override
    public final int hashCode() {
        // The route's hash is the product type's hash, which agrees with equals because equal
        // routes share one instance.
        return this.productType.hashCode();
    }

    @Override
    public final String toString() {
        return "Quickstart1(productType=" + this.productType + ")";
    }
}
