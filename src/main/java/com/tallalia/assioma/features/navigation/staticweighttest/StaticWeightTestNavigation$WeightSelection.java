/*
 * Navigation key for the weight selection step of the static weight test, carrying a left device
 * id and a right device id that may be null. The mask-checked constructor requires both fields to
 * be present. Direct construction checks only that the left id is non-null. equals, hashCode and
 * toString use both ids.
 */
package com.tallalia.assioma.features.navigation.staticweighttest;

import navigation.NavigationKey;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import weighttest.WeightSelectionCompanion;
import weighttest.WeightSelectionSerializer;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class StaticWeightTestNavigation$WeightSelection implements NavigationKey {
    public static final WeightSelectionCompanion Companion = new WeightSelectionCompanion();
    public final String leftDeviceId;
    public final String rightDeviceId;

    // Used by the generated serializer; fails when a required field is missing.
    public StaticWeightTestNavigation$WeightSelection(String leftDeviceId, int seen, String rightDeviceId) {
        // Mask 3 requires bits 0 and 1. For example, seen 2 leaves bit 0 clear and throws.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, WeightSelectionSerializer.descriptor);
            // Ends this path so neither final field is left unassigned if the helper returns.
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    public StaticWeightTestNavigation$WeightSelection(String leftDeviceId, String rightDeviceId) {
        // hashCode dereferences leftDeviceId without a null test, so this check keeps it from
        // throwing.
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaticWeightTestNavigation$WeightSelection)) {
            return false;
        }
        StaticWeightTestNavigation$WeightSelection selection = (StaticWeightTestNavigation$WeightSelection) obj;
        // areEqual accepts null on either side, so two keys with null right ids compare equal.
        return Intrinsics.areEqual(this.leftDeviceId, selection.leftDeviceId) && Intrinsics.areEqual(this.rightDeviceId, selection.rightDeviceId);
    }

    @Override
    public final int hashCode() {
        int hash = this.leftDeviceId.hashCode() * 31;
        String right = this.rightDeviceId;
        // Example: ids "b" and null give 98 * 31 + 0 = 3038.
        return hash + (right == null ? 0 : right.hashCode());
    }

    @Override
    public final String toString() {
        return ObjectHelpers.appendClosingString(new StringBuilder("WeightSelection(leftDeviceId=").append(this.leftDeviceId).append(", rightDeviceId="), this.rightDeviceId, ')');
    }
}
