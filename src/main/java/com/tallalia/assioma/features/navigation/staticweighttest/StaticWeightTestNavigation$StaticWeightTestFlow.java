/*
 * Navigation key for the static weight test flow itself, holding both device ids, which side is
 * tested and the test weight. The mask-checked constructor requires all four fields. The direct
 * constructor checks only leftDeviceId for null, which hashCode relies on. equals and hashCode
 * both cover all four fields, in the same order.
 */
package com.tallalia.assioma.features.navigation.staticweighttest;

import navigation.NavigationKey;

import kotlin.jvm.internal.Intrinsics;

import weighttest.StaticWeightTestFlowCompanion;
import weighttest.StaticWeightTestFlowSerializer;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class StaticWeightTestNavigation$StaticWeightTestFlow implements NavigationKey {
    public static final StaticWeightTestFlowCompanion Companion = new StaticWeightTestFlowCompanion();
    public final boolean isLeft;
    public final String leftDeviceId;
    public final String rightDeviceId;
    public final float testWeight;

    // Used by the generated serializer; fails when a required field is missing.
    public StaticWeightTestNavigation$StaticWeightTestFlow(int seen, String leftDeviceId, String rightDeviceId, boolean isLeft, float testWeight) {
        // Mask 15 needs bits 0 to 3, one for each field. For example, seen 7 leaves bit 3 clear
        // and throws.
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, StaticWeightTestFlowSerializer.descriptor);
            // Ends this path so the final fields are never left unassigned if the helper returns.
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeft = isLeft;
        this.testWeight = testWeight;
    }

    public StaticWeightTestNavigation$StaticWeightTestFlow(String leftDeviceId, String rightDeviceId, boolean isLeft, float testWeight) {
        // Keeps hashCode from throwing on leftDeviceId. rightDeviceId is allowed to be null.
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeft = isLeft;
        this.testWeight = testWeight;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaticWeightTestNavigation$StaticWeightTestFlow)) {
            return false;
        }
        StaticWeightTestNavigation$StaticWeightTestFlow flow = (StaticWeightTestNavigation$StaticWeightTestFlow) obj;
        // Float.compare treats NaN as equal to itself and separates 0.0f from -0.0f, matching
        // Float.hashCode below.
        return Intrinsics.areEqual(this.leftDeviceId, flow.leftDeviceId) && Intrinsics.areEqual(this.rightDeviceId, flow.rightDeviceId) && this.isLeft == flow.isLeft && Float.compare(this.testWeight, flow.testWeight) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = this.leftDeviceId.hashCode() * 31;
        String right = this.rightDeviceId;
        // The ids are combined first (null right id as 0), then isLeft is folded in by the helper
        // with multiplier 31. The hash of testWeight is added last.
        return Float.hashCode(this.testWeight) + ObjectHelpers.hashCombineBoolean((hash + (right == null ? 0 : right.hashCode())) * 31, this.isLeft, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("StaticWeightTestFlow(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        sb.append(this.rightDeviceId);
        sb.append(", isLeft=");
        sb.append(this.isLeft);
        sb.append(", testWeight=");
        // The weight and the closing parenthesis are appended by the helper to finish the text.
        return ObjectHelpers.appendClosingFloat(sb, this.testWeight, ')');
    }
}
