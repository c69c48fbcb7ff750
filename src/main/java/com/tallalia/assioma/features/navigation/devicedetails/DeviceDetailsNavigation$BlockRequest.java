/*
 * Immutable @Serializable value implementing NavigationRoute that holds a device id, a BlockStatus
 * and a FirmwareBlock for each of a left and a right side. The serializer enters through the
 * seenMask constructor, which needs all six properties, and takes the enum and FirmwareBlock
 * serializers from the table built in the static block. equals and hashCode walk the fields in one
 * order: left id, left status, left block, right id, right status, right block. toString prints
 * them in that same order.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import com.tallalia.assioma.models.BlockStatus;

import firmware.FirmwareBlock;
import firmware.FirmwareBlockCompanion;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.BlockRequestCompanion;
import routes.BlockRequestSerializer;

@Serializable
public final class DeviceDetailsNavigation$BlockRequest implements NavigationRoute {
    public static final BlockRequestCompanion Companion = new BlockRequestCompanion();
    /**
     * Per-property serializers, indexed in the parameter order of the seenMask constructor after
     * the mask. The null slots belong to the two id strings; the filled slots belong to each
     * side's status and block.
     */
    public static final KSerializer[] serializers;
    public final FirmwareBlock leftAvailableBlock;
    public final String leftDeviceId;
    public final BlockStatus leftBlockStatus;
    public final FirmwareBlock rightAvailableBlock;
    public final String rightDeviceId;
    public final BlockStatus rightBlockStatus;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$BlockRequest(int seenMask, String leftDeviceId, BlockStatus leftBlockStatus, FirmwareBlock leftAvailableBlock, String rightDeviceId, BlockStatus rightBlockStatus, FirmwareBlock rightAvailableBlock) {
        // 63 is binary 111111, one bit per property, so every field is required. A mask of 31
        // lacks bit 5, the right block, and 31 & 63 = 31 fails the test.
        if (63 != (seenMask & 63)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 63, BlockRequestSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.leftBlockStatus = leftBlockStatus;
        this.leftAvailableBlock = leftAvailableBlock;
        this.rightDeviceId = rightDeviceId;
        this.rightBlockStatus = rightBlockStatus;
        this.rightAvailableBlock = rightAvailableBlock;
    }

    @Override
    public final String toString() {
        return "BlockRequest(leftDeviceId=" + this.leftDeviceId + ", leftBlockStatus=" + this.leftBlockStatus + ", leftAvailableBlock=" + this.leftAvailableBlock + ", rightDeviceId=" + this.rightDeviceId + ", rightBlockStatus=" + this.rightBlockStatus + ", rightAvailableBlock=" + this.rightAvailableBlock + ")";
    }

    /**
     * leftDeviceId and both FirmwareBlocks go through checkNotNullParameter. The statuses and
     * rightDeviceId are stored as given.
     */
    public DeviceDetailsNavigation$BlockRequest(String leftDeviceId, BlockStatus leftBlockStatus, FirmwareBlock leftAvailableBlock, String rightDeviceId, BlockStatus rightBlockStatus, FirmwareBlock rightAvailableBlock) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(leftAvailableBlock, "leftAvailableBlock");
        Intrinsics.checkNotNullParameter(rightAvailableBlock, "rightAvailableBlock");
        this.leftDeviceId = leftDeviceId;
        this.leftBlockStatus = leftBlockStatus;
        this.leftAvailableBlock = leftAvailableBlock;
        this.rightDeviceId = rightDeviceId;
        this.rightBlockStatus = rightBlockStatus;
        this.rightAvailableBlock = rightAvailableBlock;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$BlockRequest)) {
            return false;
        }
        DeviceDetailsNavigation$BlockRequest other = (DeviceDetailsNavigation$BlockRequest) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        // BlockStatus is an enum, since its serializer is built from BlockStatus.values(). ==
        // therefore compares the constants directly, and two null statuses count as equal.
        if (this.leftBlockStatus != other.leftBlockStatus) {
            return false;
        }
        if (!Intrinsics.areEqual(this.leftAvailableBlock, other.leftAvailableBlock)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId)) {
            return false;
        }
        if (this.rightBlockStatus != other.rightBlockStatus) {
            return false;
        }
        return Intrinsics.areEqual(this.rightAvailableBlock, other.rightAvailableBlock);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold: each step multiplies the running value by 31 and adds the
        // next field's hash, with 0 for a null status or a null right id. The left id and both
        // FirmwareBlocks are dereferenced directly, so hashCode needs them non-null.
        int hashCode = this.leftDeviceId.hashCode() * 31;
        BlockStatus leftStatus = this.leftBlockStatus;
        int withLeftBlock = (this.leftAvailableBlock.hashCode() + ((hashCode + (leftStatus == null ? 0 : leftStatus.hashCode())) * 31)) * 31;
        String rightId = this.rightDeviceId;
        int withRightDeviceId = (withLeftBlock + (rightId == null ? 0 : rightId.hashCode())) * 31;
        BlockStatus rightStatus = this.rightBlockStatus;
        return this.rightAvailableBlock.hashCode() + ((withRightDeviceId + (rightStatus != null ? rightStatus.hashCode() : 0)) * 31);
    }

    static {
        FirmwareBlockCompanion blockCompanion = FirmwareBlock.Companion;
        // Two separate simple enum serializers are created, each named with the fully qualified
        // BlockStatus class name, and the FirmwareBlock serializer is fetched twice from its
        // companion. Slots 1, 2, 4 and 5 must stay aligned with the field order if properties are
        // added or reordered.
        serializers = new KSerializer[]{null, EnumsKt.createSimpleEnumSerializer("com.tallalia.assioma.models.BlockStatus", BlockStatus.values()), blockCompanion.serializer(), null, EnumsKt.createSimpleEnumSerializer("com.tallalia.assioma.models.BlockStatus", BlockStatus.values()), blockCompanion.serializer()};
    }
}
