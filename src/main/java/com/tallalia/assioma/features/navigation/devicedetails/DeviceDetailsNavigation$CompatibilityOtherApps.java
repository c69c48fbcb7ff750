/*
 * Immutable value implementing NavigationRoute and annotated @Serializable, whose state is two
 * device id strings, left and right. Decoding builds it through the seenMask constructor, which
 * throws unless both properties were read. Direct construction requires only a non-null left id.
 * Both ids feed equals, hashCode and toString, in the order left then right.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.CompatibilityOtherAppsCompanion;
import routes.CompatibilityOtherAppsSerializer;

@Serializable
public final class DeviceDetailsNavigation$CompatibilityOtherApps implements NavigationRoute {
    public static final CompatibilityOtherAppsCompanion Companion = new CompatibilityOtherAppsCompanion();
    public final String leftDeviceId;
    public final String rightDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$CompatibilityOtherApps(String leftDeviceId, int seenMask, String rightDeviceId) {
        // A decoded seenMask must have both bit 0 and bit 1 set. Any value whose low two bits are
        // not 11, such as 1, raises the missing-field exception with
        // CompatibilityOtherAppsSerializer.descriptor.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, CompatibilityOtherAppsSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final String toString() {
        // Builds the text from the class name and the left id. It then passes the builder, the
        // right id and ')' to ObjectHelpers.appendClosingString and returns that call's result.
        StringBuilder sb = new StringBuilder("CompatibilityOtherApps(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        return ObjectHelpers.appendClosingString(sb, this.rightDeviceId, ')');
    }

    public DeviceDetailsNavigation$CompatibilityOtherApps(String leftDeviceId, String rightDeviceId) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$CompatibilityOtherApps)) {
            return false;
        }
        DeviceDetailsNavigation$CompatibilityOtherApps other = (DeviceDetailsNavigation$CompatibilityOtherApps) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        return Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId);
    }

    @Override
    public final int hashCode() {
        // Left hash times 31 plus the right hash, or 0 when the right id is null; ids "a" and "a"
        // give 97 * 31 + 97 = 3104.
        int hashCode = this.leftDeviceId.hashCode();
        String rightDeviceId = this.rightDeviceId;
        return (hashCode * 31) + (rightDeviceId == null ? 0 : rightDeviceId.hashCode());
    }
}
