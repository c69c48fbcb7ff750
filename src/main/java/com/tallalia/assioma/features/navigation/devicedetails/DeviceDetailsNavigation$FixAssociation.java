/*
 * Immutable @Serializable NavigationRoute value holding a left and a right device id. The seenMask
 * constructor, used while decoding, refuses input that is missing either id. equals compares the
 * two ids in order with the null-safe Intrinsics.areEqual. hashCode, toString and equals all
 * depend only on these two strings.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.FixAssociationCompanion;
import routes.FixAssociationSerializer;

@Serializable
public final class DeviceDetailsNavigation$FixAssociation implements NavigationRoute {
    public static final FixAssociationCompanion Companion = new FixAssociationCompanion();
    public final String leftDeviceId;
    public final String rightDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$FixAssociation(String leftDeviceId, int seenMask, String rightDeviceId) {
        // Both bit 0 (left id) and bit 1 (right id) must be set. A mask of 1 gives 1 & 3 = 1 and
        // raises the exception with FixAssociationSerializer.descriptor.
        if (3 != (seenMask & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 3, FixAssociationSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FixAssociation(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        return ObjectHelpers.appendClosingString(sb, this.rightDeviceId, ')');
    }

    /**
     * Only leftDeviceId goes through checkNotNullParameter; rightDeviceId is stored as given.
     */
    public DeviceDetailsNavigation$FixAssociation(String leftDeviceId, String rightDeviceId) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$FixAssociation)) {
            return false;
        }
        DeviceDetailsNavigation$FixAssociation other = (DeviceDetailsNavigation$FixAssociation) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        return Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId);
    }

    @Override
    public final int hashCode() {
        // Adds the right hash (0 when null) to the left hash times 31, the same value as left * 31
        // + right. Ids "a" and "b" give 98 + 3007 = 3105.
        return (this.rightDeviceId == null ? 0 : this.rightDeviceId.hashCode()) + (this.leftDeviceId.hashCode() * 31);
    }
}
