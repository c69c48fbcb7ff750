/*
 * A serializable navigation route holding a left and a right device id and one silent-activation
 * flag per side. The direct constructor rejects a null leftDeviceId, while rightDeviceId may be
 * null. hashCode and equals follow that split: the right id hashes as 0 when null and is compared
 * null-safely. The serializer uses the constructor that takes a presence mask when decoding.
 */
package com.tallalia.assioma.features.navigation.upgradespareparts;

import helpers.ObjectHelpers;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import routes.NavigationRoute;

import serializers.UpgradeAndSparePartsNavigation$ActivationForm$$serializer;
import serializers.UpgradeAndSparePartsNavigation$ActivationForm$Companion;

@Serializable
public final class UpgradeAndSparePartsNavigation$ActivationForm implements NavigationRoute {
    public static final UpgradeAndSparePartsNavigation$ActivationForm$Companion Companion = new UpgradeAndSparePartsNavigation$ActivationForm$Companion();
    public final String leftDeviceId;
    public final String rightDeviceId;
    public final boolean isLeftSilentActivation;
    public final boolean isRightSilentActivation;

    // Deserialization constructor: bits 0-3 of seen mark the four fields as present
    public UpgradeAndSparePartsNavigation$ActivationForm(int seen, String leftDeviceId, String rightDeviceId,
            boolean isLeftSilentActivation, boolean isRightSilentActivation) {
        // All four low bits must be set. With seen = 7 (fourth field absent), 7 & 0xf = 7, which
        // is not 15, so a missing-field error is raised. With seen = 15 or 31 the check passes,
        // because higher bits are masked off.
        if (15 != (seen & 0xf)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, UpgradeAndSparePartsNavigation$ActivationForm$$serializer.descriptor);
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeftSilentActivation = isLeftSilentActivation;
        this.isRightSilentActivation = isRightSilentActivation;
    }

    public UpgradeAndSparePartsNavigation$ActivationForm(String leftDeviceId, String rightDeviceId,
            boolean isLeftSilentActivation, boolean isRightSilentActivation) {
        // Only leftDeviceId is checked, and a null value throws before any field is assigned.
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeftSilentActivation = isLeftSilentActivation;
        this.isRightSilentActivation = isRightSilentActivation;
    }

    @Override
    public final String toString() {
        // The builder, the right-side flag and ')' go to the helper, which completes the text
        // after the "isRightSilentActivation=" label.
        return ObjectHelpers.appendClosingBoolean(new StringBuilder("ActivationForm(leftDeviceId=").append(this.leftDeviceId)
                .append(", rightDeviceId=").append(this.rightDeviceId)
                .append(", isLeftSilentActivation=").append(this.isLeftSilentActivation)
                .append(", isRightSilentActivation="), this.isRightSilentActivation, ')');
    }

    /**
     * Fields are folded in declaration order with multiplier 31. The left id hash is multiplied by
     * 31, then the right id hash (0 when null) is added and the sum is multiplied by 31. That
     * result is combined with the left flag, and the right flag's Boolean.hashCode is added last.
     * Equal forms therefore hash alike, because equals compares the same four fields.
     */
    @Override
    public final int hashCode() {
        int result = this.leftDeviceId.hashCode() * 31;
        String rightDeviceId = this.rightDeviceId;
        int withLeftFlag = ObjectHelpers.hashCombineBoolean(
                (result + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31, this.isLeftSilentActivation, 31);
        return Boolean.hashCode(this.isRightSilentActivation) + withLeftFlag;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpgradeAndSparePartsNavigation$ActivationForm)) {
            return false;
        } else {
            UpgradeAndSparePartsNavigation$ActivationForm form = (UpgradeAndSparePartsNavigation$ActivationForm)other;
            // Ids are compared with the null-safe Intrinsics.areEqual, so two forms whose
            // rightDeviceId is null still match on that field. The two flags are then compared by
            // value.
            if (!Intrinsics.areEqual(this.leftDeviceId, form.leftDeviceId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.rightDeviceId, form.rightDeviceId)) {
                return false;
            } else if (this.isLeftSilentActivation != form.isLeftSilentActivation) {
                return false;
            } else {
                return this.isRightSilentActivation == form.isRightSilentActivation;
            }
        }
    }
}
