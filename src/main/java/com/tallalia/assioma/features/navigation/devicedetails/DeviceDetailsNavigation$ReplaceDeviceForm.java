/*
 * Immutable @Serializable NavigationRoute value carrying, for each side, a device id, a
 * leftDeviceSN or rightDeviceSN string and a FirmwareBlock, plus the int fields currentIndex and
 * pagesNumber. Decoding needs all eight properties and reads pagesNumber from the input. The
 * direct constructor takes no pagesNumber and stores 5 every time. equals, hashCode and toString
 * use the order ids, SNs, currentIndex, pagesNumber, blocks.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import firmware.FirmwareBlock;
import firmware.FirmwareBlockCompanion;

import helpers.ObjectHelpers;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.ReplaceDeviceFormCompanion;
import routes.ReplaceDeviceFormSerializer;

@Serializable
public final class DeviceDetailsNavigation$ReplaceDeviceForm implements NavigationRoute {
    public static final ReplaceDeviceFormCompanion Companion = new ReplaceDeviceFormCompanion();
    /**
     * Slots 0 to 5 are null for the ids, the SNs and the two ints; slots 6 and 7 hold the
     * FirmwareBlock serializer, in the seenMask constructor's parameter order.
     */
    public static final KSerializer[] serializers;
    public final int currentIndex;
    public final FirmwareBlock leftFirmwareBlockStatus;
    public final String leftDeviceId;
    public final String leftDeviceSN;
    /**
     * Comes from the input when decoded, but is fixed at 5 by the direct constructor. Because
     * equals compares it, a decoded instance with pagesNumber 4 never equals a directly built one
     * whose other fields match.
     */
    public final int pagesNumber;
    public final FirmwareBlock rightFirmwareBlockStatus;
    public final String rightDeviceId;
    public final String rightDeviceSN;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$ReplaceDeviceForm(int seenMask, String leftDeviceId, String rightDeviceId, String leftDeviceSN, String rightDeviceSN, int currentIndex, int pagesNumber, FirmwareBlock leftFirmwareBlockStatus, FirmwareBlock rightFirmwareBlockStatus) {
        // 255 is eight one-bits, one per property, so nothing is optional. A mask of 127 lacks bit
        // 7, the right block, and 127 & 255 = 127 fails.
        if (255 != (seenMask & 255)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 255, ReplaceDeviceFormSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftDeviceSN = leftDeviceSN;
        this.rightDeviceSN = rightDeviceSN;
        this.currentIndex = currentIndex;
        this.pagesNumber = pagesNumber;
        this.leftFirmwareBlockStatus = leftFirmwareBlockStatus;
        this.rightFirmwareBlockStatus = rightFirmwareBlockStatus;
    }

    public DeviceDetailsNavigation$ReplaceDeviceForm(String leftDeviceId, String rightDeviceId, String leftDeviceSN, String rightDeviceSN, int currentIndex, FirmwareBlock leftFirmwareBlockStatus, FirmwareBlock rightFirmwareBlockStatus) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(leftFirmwareBlockStatus, "leftFirmwareBlockStatus");
        Intrinsics.checkNotNullParameter(rightFirmwareBlockStatus, "rightFirmwareBlockStatus");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftDeviceSN = leftDeviceSN;
        this.rightDeviceSN = rightDeviceSN;
        this.currentIndex = currentIndex;
        this.pagesNumber = 5;
        this.leftFirmwareBlockStatus = leftFirmwareBlockStatus;
        this.rightFirmwareBlockStatus = rightFirmwareBlockStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$ReplaceDeviceForm)) {
            return false;
        }
        DeviceDetailsNavigation$ReplaceDeviceForm other = (DeviceDetailsNavigation$ReplaceDeviceForm) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.leftDeviceSN, other.leftDeviceSN)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightDeviceSN, other.rightDeviceSN)) {
            return false;
        }
        // The two ints are compared with != directly; the strings and blocks before and after use
        // the null-safe Intrinsics.areEqual.
        if (this.currentIndex != other.currentIndex) {
            return false;
        }
        if (this.pagesNumber != other.pagesNumber) {
            return false;
        }
        if (!Intrinsics.areEqual(this.leftFirmwareBlockStatus, other.leftFirmwareBlockStatus)) {
            return false;
        }
        return Intrinsics.areEqual(this.rightFirmwareBlockStatus, other.rightFirmwareBlockStatus);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.leftDeviceId.hashCode() * 31;
        String rightDeviceId = this.rightDeviceId;
        int withRightDeviceId = (hashCode + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31;
        String leftDeviceSN = this.leftDeviceSN;
        int withLeftDeviceSN = (withRightDeviceId + (leftDeviceSN == null ? 0 : leftDeviceSN.hashCode())) * 31;
        String rightDeviceSN = this.rightDeviceSN;
        // After the four strings (nulls adding 0), currentIndex and then pagesNumber are mixed in
        // through ObjectHelpers.hashCombineInt with multiplier 31. The two blocks follow with * 31
        // between them. leftDeviceId and both blocks are dereferenced, so they must be non-null.
        return this.rightFirmwareBlockStatus.hashCode() + ((this.leftFirmwareBlockStatus.hashCode() + ObjectHelpers.hashCombineInt(this.pagesNumber, ObjectHelpers.hashCombineInt(this.currentIndex, (withLeftDeviceSN + (rightDeviceSN != null ? rightDeviceSN.hashCode() : 0)) * 31, 31), 31)) * 31);
    }

    static {
        FirmwareBlockCompanion blockCompanion = FirmwareBlock.Companion;
        // The two non-null slots are separate serializer() calls on FirmwareBlock's companion. The
        // array must stay eight long and aligned with the property order if fields change.
        serializers = new KSerializer[]{null, null, null, null, null, null, blockCompanion.serializer(), blockCompanion.serializer()};
    }

    @Override
    public final String toString() {
        return "ReplaceDeviceForm(leftDeviceId=" + this.leftDeviceId + ", rightDeviceId=" + this.rightDeviceId + ", leftDeviceSN=" + this.leftDeviceSN + ", rightDeviceSN=" + this.rightDeviceSN + ", currentIndex=" + this.currentIndex + ", pagesNumber=" + this.pagesNumber + ", leftFirmwareBlockStatus=" + this.leftFirmwareBlockStatus + ", rightFirmwareBlockStatus=" + this.rightFirmwareBlockStatus + ')';
    }
}
