/*
 * Immutable @Serializable NavigationRoute value holding four strings: leftDeviceId, leftAntId,
 * rightDeviceId and rightAntId. During decoding the seenMask constructor demands all four. equals
 * compares the four fields in constructor order and stops at the first difference. hashCode folds
 * them in that same order, so equal instances hash alike.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.DeviceDetailsCompanion;
import routes.DeviceDetailsSerializer;

@Serializable
public final class DeviceDetailsNavigation$DeviceDetails implements NavigationRoute {
    public static final DeviceDetailsCompanion Companion = new DeviceDetailsCompanion();
    public final String leftAntId;
    public final String leftDeviceId;
    public final String rightAntId;
    public final String rightDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$DeviceDetails(int seenMask, String leftDeviceId, String leftAntId, String rightDeviceId, String rightAntId) {
        // 15 is binary 1111, one bit per string in parameter order. A mask of 7 lacks bit 3,
        // rightAntId, and since 7 & 15 = 7 the exception is thrown.
        if (15 != (seenMask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 15, DeviceDetailsSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.leftAntId = leftAntId;
        this.rightDeviceId = rightDeviceId;
        this.rightAntId = rightAntId;
    }

    @Override
    public final String toString() {
        // Prints the four fields in constructor order. The builder, rightAntId and ')' go to
        // ObjectHelpers.appendClosingString, whose result is returned.
        StringBuilder sb = new StringBuilder("DeviceDetails(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", leftAntId=");
        sb.append(this.leftAntId);
        sb.append(", rightDeviceId=");
        sb.append(this.rightDeviceId);
        sb.append(", rightAntId=");
        return ObjectHelpers.appendClosingString(sb, this.rightAntId, ')');
    }

    /**
     * Only the left ids go through checkNotNullParameter. The right ids are stored as given and may
     * be null.
     */
    public DeviceDetailsNavigation$DeviceDetails(String leftDeviceId, String leftAntId, String rightDeviceId, String rightAntId) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(leftAntId, "leftAntId");
        this.leftDeviceId = leftDeviceId;
        this.leftAntId = leftAntId;
        this.rightDeviceId = rightDeviceId;
        this.rightAntId = rightAntId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$DeviceDetails)) {
            return false;
        }
        DeviceDetailsNavigation$DeviceDetails other = (DeviceDetailsNavigation$DeviceDetails) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.leftAntId, other.leftAntId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId)) {
            return false;
        }
        return Intrinsics.areEqual(this.rightAntId, other.rightAntId);
    }

    @Override
    public final int hashCode() {
        // The left device id's hash, dereferenced directly, times 31 seeds the fold.
        // ObjectHelpers.hashCombineString then mixes leftAntId into that seed with multiplier 31.
        int hashCode = this.leftDeviceId.hashCode() * 31;
        int withLeftAntId = ObjectHelpers.hashCombineString(this.leftAntId, hashCode, 31);
        String rightDeviceId = this.rightDeviceId;
        // Each right id adds 0 when null. The sum after rightDeviceId is multiplied by 31, and
        // then rightAntId, the final term, is added unmultiplied.
        int withRightDeviceId = (withLeftAntId + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31;
        String rightAntId = this.rightAntId;
        return withRightDeviceId + (rightAntId != null ? rightAntId.hashCode() : 0);
    }
}
