/*
 * Navigation key for choosing a pedal in the static weight test, carrying both device ids and the
 * chosen test weight. The mask-checked constructor demands all three fields. The direct
 * constructor puts testWeight first in its parameters and checks only leftDeviceId for null.
 * equals, hashCode and toString cover all three values.
 */
package com.tallalia.assioma.features.navigation.staticweighttest;

import navigation.NavigationKey;

import kotlin.jvm.internal.Intrinsics;

import weighttest.PedalSelectionCompanion;
import weighttest.PedalSelectionSerializer;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class StaticWeightTestNavigation$PedalSelection implements NavigationKey {
    public static final PedalSelectionCompanion Companion = new PedalSelectionCompanion();
    public final String leftDeviceId;
    public final String rightDeviceId;
    public final float testWeight;

    // Used by the generated serializer; fails when a required field is missing.
    public StaticWeightTestNavigation$PedalSelection(int seen, String leftDeviceId, String rightDeviceId, float testWeight) {
        // Mask 7 needs bits 0, 1 and 2. For example, seen 3 leaves bit 2 clear and throws, even
        // though rightDeviceId may hold null.
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, PedalSelectionSerializer.descriptor);
            // Ends this path so no final field is left unassigned if the helper returns.
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.testWeight = testWeight;
    }

    public StaticWeightTestNavigation$PedalSelection(float testWeight, String leftDeviceId, String rightDeviceId) {
        // hashCode dereferences leftDeviceId directly, so this check keeps it from throwing.
        // rightDeviceId may be null.
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.testWeight = testWeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaticWeightTestNavigation$PedalSelection)) {
            return false;
        }
        StaticWeightTestNavigation$PedalSelection selection = (StaticWeightTestNavigation$PedalSelection) obj;
        // Float.compare makes NaN weights equal and keeps 0.0f apart from -0.0f, in line with
        // Float.hashCode.
        return Intrinsics.areEqual(this.leftDeviceId, selection.leftDeviceId) && Intrinsics.areEqual(this.rightDeviceId, selection.rightDeviceId) && Float.compare(this.testWeight, selection.testWeight) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = this.leftDeviceId.hashCode() * 31;
        String right = this.rightDeviceId;
        // Example: ids "a" and null with weight 0.0f give (97 * 31 + 0) * 31 +
        // Float.hashCode(0.0f) = 93217 + 0 = 93217.
        return Float.hashCode(this.testWeight) + ((hash + (right == null ? 0 : right.hashCode())) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PedalSelection(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        sb.append(this.rightDeviceId);
        sb.append(", testWeight=");
        // The weight and the closing parenthesis are appended by the helper to finish the text.
        return ObjectHelpers.appendClosingFloat(sb, this.testWeight, ')');
    }
}
