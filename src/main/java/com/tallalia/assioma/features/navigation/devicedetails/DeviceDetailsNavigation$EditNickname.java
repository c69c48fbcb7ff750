/*
 * Immutable @Serializable NavigationRoute value with a left id, a right id and the isLeft flag.
 * The decoding constructor needs all three properties, the boolean included. The direct
 * constructor null-checks only leftDeviceId. equals, hashCode and toString read the fields in the
 * order left id, right id, isLeft.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.EditNicknameCompanion;
import routes.EditNicknameSerializer;

@Serializable
public final class DeviceDetailsNavigation$EditNickname implements NavigationRoute {
    public static final EditNicknameCompanion Companion = new EditNicknameCompanion();
    public final boolean isLeft;
    public final String leftDeviceId;
    public final String rightDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$EditNickname(int seenMask, String leftDeviceId, String rightDeviceId, boolean isLeft) {
        // 7 is binary 111, for the two ids and isLeft, so the flag cannot be omitted. A mask of 3,
        // with both ids and no flag, gives 3 & 7 = 3 and fails.
        if (7 != (seenMask & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 7, EditNicknameSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeft = isLeft;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("EditNickname(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        sb.append(this.rightDeviceId);
        sb.append(", isLeft=");
        return ObjectHelpers.appendClosingBoolean(sb, this.isLeft, ')');
    }

    public DeviceDetailsNavigation$EditNickname(String leftDeviceId, String rightDeviceId, boolean isLeft) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.isLeft = isLeft;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$EditNickname)) {
            return false;
        }
        DeviceDetailsNavigation$EditNickname other = (DeviceDetailsNavigation$EditNickname) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        // The flag is compared only once both ids match; a right id mismatch falls through to
        // false.
        if (Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId)) {
            return this.isLeft == other.isLeft;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.leftDeviceId.hashCode();
        String rightDeviceId = this.rightDeviceId;
        // Computes ((left * 31) + right-or-0) * 31 + Boolean.hashCode(isLeft), where true gives
        // 1231 and false gives 1237. Ids "a" and null with isLeft true give 97 * 961 + 1231 =
        // 94448.
        return Boolean.hashCode(this.isLeft) + (((hashCode * 31) + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31);
    }
}
