/*
 * Navigation key carrying a finished static weight measurement: both device ids, which side was
 * tested, the test weight, the evaluated weight and a moduleG string. The mask-checked constructor
 * requires all six fields. The direct constructor checks that leftDeviceId and moduleG are
 * non-null. equals compares the floats with Float.compare, and hashCode folds each field in with
 * multiplier 31, so the two stay consistent.
 */
package com.tallalia.assioma.features.navigation.staticweighttest;

import navigation.NavigationKey;

import kotlin.jvm.internal.Intrinsics;

import weighttest.MeasureResultCompanion;
import weighttest.MeasureResultSerializer;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class StaticWeightTestNavigation$MeasureResult implements NavigationKey {
    public static final MeasureResultCompanion Companion = new MeasureResultCompanion();
    public final float evaluatedWeight;
    public final boolean isLeft;
    public final String leftDeviceId;
    public final String moduleG;
    public final String rightDeviceId;
    public final float testWeight;

    // Used by the generated serializer; fails when a required field is missing.
    public StaticWeightTestNavigation$MeasureResult(int seen, String leftDeviceId, String rightDeviceId, boolean isLeft, float testWeight, float evaluatedWeight, String moduleG) {
        // Mask 63 covers bits 0 to 5, one for each field. For example, seen 31 leaves bit 5 clear
        // and throws.
        if (63 != (seen & 63)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 63, MeasureResultSerializer.descriptor);
            // Stops this path so the final fields are never left unassigned if the helper returns.
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeft = isLeft;
        this.testWeight = testWeight;
        this.evaluatedWeight = evaluatedWeight;
        this.moduleG = moduleG;
    }

    public StaticWeightTestNavigation$MeasureResult(String leftDeviceId, String rightDeviceId, boolean isLeft, float testWeight, float evaluatedWeight, String moduleG) {
        // rightDeviceId is not checked and may be null. The two checks protect hashCode, which
        // calls hashCode on leftDeviceId and moduleG directly.
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(moduleG, "moduleG");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeft = isLeft;
        this.testWeight = testWeight;
        this.evaluatedWeight = evaluatedWeight;
        this.moduleG = moduleG;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StaticWeightTestNavigation$MeasureResult)) {
            return false;
        }
        StaticWeightTestNavigation$MeasureResult result = (StaticWeightTestNavigation$MeasureResult) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==.
        // This matches how Float.hashCode separates those values.
        return Intrinsics.areEqual(this.leftDeviceId, result.leftDeviceId) && Intrinsics.areEqual(this.rightDeviceId, result.rightDeviceId) && this.isLeft == result.isLeft && Float.compare(this.testWeight, result.testWeight) == 0 && Float.compare(this.evaluatedWeight, result.evaluatedWeight) == 0 && Intrinsics.areEqual(this.moduleG, result.moduleG);
    }

    @Override
    public final int hashCode() {
        int hash = this.leftDeviceId.hashCode() * 31;
        String right = this.rightDeviceId;
        // Fold order: left id, right id (null as 0), isLeft, testWeight, evaluatedWeight, each
        // step taking the running hash and 31. moduleG's hash is added last, without a further
        // multiply.
        return this.moduleG.hashCode() + ObjectHelpers.hashCombineFloat(this.evaluatedWeight, ObjectHelpers.hashCombineFloat(this.testWeight, ObjectHelpers.hashCombineBoolean((hash + (right == null ? 0 : right.hashCode())) * 31, this.isLeft, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MeasureResult(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        sb.append(this.rightDeviceId);
        sb.append(", isLeft=");
        sb.append(this.isLeft);
        sb.append(", testWeight=");
        sb.append(this.testWeight);
        sb.append(", evaluatedWeight=");
        sb.append(this.evaluatedWeight);
        sb.append(", moduleG=");
        // moduleG and the closing parenthesis are appended by the helper to finish the text.
        return ObjectHelpers.appendClosingString(sb, this.moduleG, ')');
    }
}
