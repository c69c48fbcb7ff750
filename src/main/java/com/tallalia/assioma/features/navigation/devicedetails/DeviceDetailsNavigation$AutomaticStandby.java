/*
 * Immutable @Serializable value implementing NavigationRoute that stores a left and a right device
 * id as strings. Two constructors fill the same fields. The seenMask one, used during decoding,
 * insists that both ids were present in the input; the direct one refuses only a null left id.
 * Equality and hashing take both ids into account, and Intrinsics.areEqual lets two null right ids
 * match.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.AutomaticStandbyCompanion;
import routes.AutomaticStandbySerializer;

@Serializable
public final class DeviceDetailsNavigation$AutomaticStandby implements NavigationRoute {
    public static final AutomaticStandbyCompanion Companion = new AutomaticStandbyCompanion();
    public final String leftDeviceId;
    public final String rightDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$AutomaticStandby(String leftDeviceId, int seenMask, String rightDeviceId) {
        // Both low bits must be set. A seenMask of 2 means the left id was never decoded; 2 & 3 =
        // 2 differs from 3, and throwMissingFieldException reports the gap against
        // AutomaticStandbySerializer.descriptor.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, AutomaticStandbySerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AutomaticStandby(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        return ObjectHelpers.appendClosingString(sb, this.rightDeviceId, ')');
    }

    public DeviceDetailsNavigation$AutomaticStandby(String leftDeviceId, String rightDeviceId) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$AutomaticStandby)) {
            return false;
        }
        DeviceDetailsNavigation$AutomaticStandby other = (DeviceDetailsNavigation$AutomaticStandby) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        return Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId);
    }

    @Override
    public final int hashCode() {
        // With a null right id the result is just the left hash times 31, so "a" gives 97 * 31 =
        // 3007; otherwise the right id's hash is added.
        int hashCode = this.leftDeviceId.hashCode();
        String rightDeviceId = this.rightDeviceId;
        return (hashCode * 31) + (rightDeviceId == null ? 0 : rightDeviceId.hashCode());
    }
}
