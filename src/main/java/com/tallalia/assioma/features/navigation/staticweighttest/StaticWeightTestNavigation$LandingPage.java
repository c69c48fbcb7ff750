/*
 * Navigation key for the static weight test landing page, carrying a left device id and a right
 * device id that may be null. Deserialization goes through the mask-checked constructor, which
 * requires both fields to be present. Direct construction only checks that the left id is
 * non-null. equals, hashCode and toString use both ids.
 */
package com.tallalia.assioma.features.navigation.staticweighttest;

import navigation.NavigationKey;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import weighttest.LandingPageCompanion;
import weighttest.LandingPageSerializer;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class StaticWeightTestNavigation$LandingPage implements NavigationKey {
    public static final LandingPageCompanion Companion = new LandingPageCompanion();
    public final String leftDeviceId;
    public final String rightDeviceId;

    // Used by the generated serializer; fails when a required field is missing.
    public StaticWeightTestNavigation$LandingPage(String leftDeviceId, int seen, String rightDeviceId) {
        // Mask 3 needs bits 0 and 1, so both ids must be present in the input even when
        // rightDeviceId is null. For example, seen 1 throws.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, LandingPageSerializer.descriptor);
            // Ends this path so neither final field is left unassigned if the helper were to
            // return.
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    public StaticWeightTestNavigation$LandingPage(String leftDeviceId, String rightDeviceId) {
        // hashCode calls leftDeviceId.hashCode() without a null test, so this check keeps hashing
        // from throwing for keys built here. rightDeviceId stays nullable.
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaticWeightTestNavigation$LandingPage)) {
            return false;
        }
        StaticWeightTestNavigation$LandingPage page = (StaticWeightTestNavigation$LandingPage) obj;
        // areEqual tolerates a null rightDeviceId on either side.
        return Intrinsics.areEqual(this.leftDeviceId, page.leftDeviceId) && Intrinsics.areEqual(this.rightDeviceId, page.rightDeviceId);
    }

    @Override
    public final int hashCode() {
        // Example: ids "a" and null give 97 * 31 + 0 = 3007.
        int hash = this.leftDeviceId.hashCode() * 31;
        String right = this.rightDeviceId;
        return hash + (right == null ? 0 : right.hashCode());
    }

    @Override
    public final String toString() {
        return ObjectHelpers.appendClosingString(new StringBuilder("LandingPage(leftDeviceId=").append(this.leftDeviceId).append(", rightDeviceId="), this.rightDeviceId, ')');
    }
}
