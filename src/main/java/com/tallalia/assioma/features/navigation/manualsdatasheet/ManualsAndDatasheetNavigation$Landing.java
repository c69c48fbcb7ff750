/*
 * Navigation key that carries a single ProductType, so a manuals and datasheet landing destination
 * can be built directly or restored through kotlinx serialization. Of the two constructors, one
 * takes the type as given and the other takes a presence mask and rejects input that lacks the
 * field. Equality, hash and text all depend only on productType.
 */
package com.tallalia.assioma.features.navigation.manualsdatasheet;

import navigation.NavigationKey;

import manuals.LandingCompanion;
import manuals.LandingSerializer;

import com.tallalia.assioma.models.ProductType;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class ManualsAndDatasheetNavigation$Landing implements NavigationKey {
    public static final LandingCompanion Companion = new LandingCompanion();
    /**
     * Holds one serializer, for the single productType field.
     */
    public static final KSerializer[] childSerializers = {ProductType.Companion.serializer()};
    public final ProductType productType;

    // Used by the generated serializer; fails when the required field is missing.
    public ManualsAndDatasheetNavigation$Landing(int seen, ProductType productType) {
        // Bit 0 of seen marks productType as read. If it is missing, deserialization stops with a
        // missing-field exception.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, LandingSerializer.descriptor);
            // Ends this path so the final field is never left unassigned if the helper were to
            // return.
            throw null;
        }
        this.productType = productType;
    }

    public ManualsAndDatasheetNavigation$Landing(ProductType productType) {
        this.productType = productType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManualsAndDatasheetNavigation$Landing)) {
            return false;
        }
        // Compared with == rather than equals, so two keys match only when they hold the same
        // ProductType instance.
        return this.productType == ((ManualsAndDatasheetNavigation$Landing) obj).productType;
    }

    @Override
    public final int hashCode() {
        // Neither constructor rejects null, and a null productType would make this call throw.
        return this.productType.hashCode();
    }

    @Override
    public final String toString() {
        return "Landing(productType=" + this.productType + ')';
    }
}
