/*
 * Immutable @Serializable NavigationRoute value that kotlinx.serialization decodes through the
 * seenMask constructor, using the static serializers table for the two FirmwareBlock properties.
 * One field order, left id, right id, left block, right block, governs the constructor parameters,
 * the serializers slots, equals, hashCode and toString.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import firmware.FirmwareBlock;
import firmware.FirmwareBlockCompanion;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.ReplaceDeviceCompanion;
import routes.ReplaceDeviceSerializer;

/**
 * Route holding both device ids and one FirmwareBlock per side, stored in the
 * ...FirmwareBlockStatus fields. The public constructor passes leftDeviceId and both blocks to
 * checkNotNullParameter.
 */
@Serializable
public final class DeviceDetailsNavigation$ReplaceDevice implements NavigationRoute {
    public static final ReplaceDeviceCompanion Companion = new ReplaceDeviceCompanion();
    /**
     * Filled by the static initializer. Slots 0 and 1 are null for the id strings; slots 2 and 3
     * hold FirmwareBlock's companion serializer, matching the constructor's parameter order after
     * seenMask.
     */
    public static final KSerializer[] serializers;
    public final FirmwareBlock leftFirmwareBlockStatus;
    public final String leftDeviceId;
    public final FirmwareBlock rightFirmwareBlockStatus;
    public final String rightDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$ReplaceDevice(int seenMask, String leftDeviceId, String rightDeviceId, FirmwareBlock leftFirmwareBlockStatus, FirmwareBlock rightFirmwareBlockStatus) {
        // 15 needs bits 0 to 3, one per property. Decoding with only the ids (mask 3) gives 3 & 15
        // = 3 and throws.
        if (15 != (seenMask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 15, ReplaceDeviceSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftFirmwareBlockStatus = leftFirmwareBlockStatus;
        this.rightFirmwareBlockStatus = rightFirmwareBlockStatus;
    }

    public DeviceDetailsNavigation$ReplaceDevice(String leftDeviceId, String rightDeviceId, FirmwareBlock leftFirmwareBlockStatus, FirmwareBlock rightFirmwareBlockStatus) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(leftFirmwareBlockStatus, "leftFirmwareBlockStatus");
        Intrinsics.checkNotNullParameter(rightFirmwareBlockStatus, "rightFirmwareBlockStatus");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftFirmwareBlockStatus = leftFirmwareBlockStatus;
        this.rightFirmwareBlockStatus = rightFirmwareBlockStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$ReplaceDevice)) {
            return false;
        }
        DeviceDetailsNavigation$ReplaceDevice other = (DeviceDetailsNavigation$ReplaceDevice) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId)) {
            return false;
        }
        // Blocks are compared through Intrinsics.areEqual, which defers to FirmwareBlock.equals
        // for a non-null left value.
        if (!Intrinsics.areEqual(this.leftFirmwareBlockStatus, other.leftFirmwareBlockStatus)) {
            return false;
        }
        return Intrinsics.areEqual(this.rightFirmwareBlockStatus, other.rightFirmwareBlockStatus);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.leftDeviceId.hashCode() * 31;
        String rightDeviceId = this.rightDeviceId;
        // Folds the fields in order with multiplier 31, the right id adding 0 when null. The left
        // id and both blocks are dereferenced, so they must be non-null when hashCode runs.
        return this.rightFirmwareBlockStatus.hashCode() + ((this.leftFirmwareBlockStatus.hashCode() + ((hashCode + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31)) * 31);
    }

    static {
        FirmwareBlockCompanion blockCompanion = FirmwareBlock.Companion;
        // Each block slot calls blockCompanion.serializer() separately. If properties are added or
        // reordered, slot i of this array has to stay aligned with property i.
        serializers = new KSerializer[]{null, null, blockCompanion.serializer(), blockCompanion.serializer()};
    }

    @Override
    public final String toString() {
        return "ReplaceDevice(leftDeviceId=" + this.leftDeviceId + ", rightDeviceId=" + this.rightDeviceId + ", leftFirmwareBlockStatus=" + this.leftFirmwareBlockStatus + ", rightFirmwareBlockStatus=" + this.rightFirmwareBlockStatus + ')';
    }
}
