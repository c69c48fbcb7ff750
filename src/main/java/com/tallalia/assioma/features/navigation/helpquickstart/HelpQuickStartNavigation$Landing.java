/*
 * Carries the product type for the help quick-start landing route as a serializable value. The
 * mask constructor, used during deserialization, throws a missing-field exception when bit 0 is
 * unset. The one-argument constructor stores its argument as given. Equality, hashing and the
 * string form depend only on productType.
 */
package com.tallalia.assioma.features.navigation.helpquickstart;

import com.tallalia.assioma.models.ProductType;

import helpquickstartroutes.LandingCompanion;
import helpquickstartroutes.LandingSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import route.NavigationRoute;

@Serializable
public final class HelpQuickStartNavigation$Landing implements NavigationRoute {

    public static final LandingCompanion Companion = new LandingCompanion();
    public final ProductType productType;

    /**
     * One serializer per serialized field; here that is only the ProductType serializer.
     */
    public static final KSerializer[] childSerializers = {ProductType.Companion.serializer()};

    // Used by the serializer; the mask must mark the product type as present.
    public HelpQuickStartNavigation$Landing(int seenMask, ProductType productType) {
        // Only bit 0 is checked and it marks the product type. For example, seenMask 1 passes and 2
        // fails.
        if (1 == (seenMask & 1)) {
            this.productType = productType;
        } else {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, LandingSerializer.descriptor);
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
        if (!(other instanceof HelpQuickStartNavigation$Landing)) {
            return false;
        }
        // Compares with ==, so routes are equal only when they hold the same ProductType instance.
        return this.productType == ((HelpQuickStartNavigation$Landing) other).productType;
    }

    @Override
    public final int hashCode() {
        // Uses the product type's own hash, which agrees with equals because equal routes share
        // one instance.
        return this.productType.hashCode();
    }

    @Override
    public final String toString() {
        return "Landing(productType=" + this.productType + ")";
    }

    public HelpQuickStartNavigation$Landing(ProductType productType) {
        // Stores the argument without a null check, unlike the Quickstart1 and Quickstart2 routes.
        this.productType = productType;
    }
}
