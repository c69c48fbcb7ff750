/*
 * Immutable @Serializable NavigationRoute value with eleven properties: a device id, a SN string
 * and a FirmwareBlock for each side, plus currentIndex, pagesNumber, an optional email, and
 * ShippingInfo and BillingInfo objects. Decoding goes through the seenMask constructor, which
 * requires every property except email and takes the FirmwareBlock serializers from the static
 * table. The direct constructor takes pagesNumber and email as arguments and stores them as given.
 * equals, hashCode and toString cover all eleven fields in one order.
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

import routes.BillingInfo;
import routes.ReplaceDeviceRecapCompanion;
import routes.ReplaceDeviceRecapSerializer;
import routes.ShippingInfo;

@Serializable
public final class DeviceDetailsNavigation$ReplaceDeviceRecap implements NavigationRoute {
    public static final ReplaceDeviceRecapCompanion Companion = new ReplaceDeviceRecapCompanion();
    /**
     * Eleven slots in property order: nine nulls for the ids, SNs, ints, email, shippingInfo and
     * billingInfo, then FirmwareBlock's serializer at slots 9 and 10.
     */
    public static final KSerializer[] serializers;
    public final BillingInfo billingInfo;
    public final int currentIndex;
    /**
     * Defaults to null when absent from decoded input; equals and hashCode both handle it
     * null-safely.
     */
    public final String email;
    public final FirmwareBlock leftFirmwareBlockStatus;
    public final String leftDeviceId;
    public final String leftDeviceSN;
    public final int pagesNumber;
    public final FirmwareBlock rightFirmwareBlockStatus;
    public final String rightDeviceId;
    public final String rightDeviceSN;
    public final ShippingInfo shippingInfo;

    // Used by the generated serializer; seenMask flags the properties that were decoded, email is optional.
    public DeviceDetailsNavigation$ReplaceDeviceRecap(int seenMask, String leftDeviceId, String rightDeviceId, String leftDeviceSN, String rightDeviceSN, int currentIndex, int pagesNumber, String email, ShippingInfo shippingInfo, BillingInfo billingInfo, FirmwareBlock leftFirmwareBlockStatus, FirmwareBlock rightFirmwareBlockStatus) {
        // 1983 is 2047 (eleven one-bits) minus 64, so bits 0 to 5 and 7 to 10 are required and bit
        // 6, email, is not. Masks of 1983 and 2047 both pass. A mask of 1919 (2047 - 128) lacks
        // bit 7, shippingInfo, and fails.
        if (1983 != (seenMask & 1983)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1983, ReplaceDeviceRecapSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftDeviceSN = leftDeviceSN;
        this.rightDeviceSN = rightDeviceSN;
        this.currentIndex = currentIndex;
        this.pagesNumber = pagesNumber;
        // When bit 6 is clear, email was not decoded, so the parameter is ignored and null is
        // stored. When it is set, the decoded value is kept.
        if ((seenMask & 64) == 0) {
            this.email = null;
        } else {
            this.email = email;
        }
        this.shippingInfo = shippingInfo;
        this.billingInfo = billingInfo;
        this.leftFirmwareBlockStatus = leftFirmwareBlockStatus;
        this.rightFirmwareBlockStatus = rightFirmwareBlockStatus;
    }

    /**
     * Null-checks only leftDeviceId and the two blocks. email, shippingInfo, billingInfo and the
     * remaining strings are stored exactly as passed.
     */
    public DeviceDetailsNavigation$ReplaceDeviceRecap(String leftDeviceId, String rightDeviceId, String leftDeviceSN, String rightDeviceSN, int currentIndex, int pagesNumber, String email, ShippingInfo shippingInfo, BillingInfo billingInfo, FirmwareBlock leftFirmwareBlockStatus, FirmwareBlock rightFirmwareBlockStatus) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(leftFirmwareBlockStatus, "leftFirmwareBlockStatus");
        Intrinsics.checkNotNullParameter(rightFirmwareBlockStatus, "rightFirmwareBlockStatus");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftDeviceSN = leftDeviceSN;
        this.rightDeviceSN = rightDeviceSN;
        this.currentIndex = currentIndex;
        this.pagesNumber = pagesNumber;
        this.email = email;
        this.shippingInfo = shippingInfo;
        this.billingInfo = billingInfo;
        this.leftFirmwareBlockStatus = leftFirmwareBlockStatus;
        this.rightFirmwareBlockStatus = rightFirmwareBlockStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$ReplaceDeviceRecap)) {
            return false;
        }
        DeviceDetailsNavigation$ReplaceDeviceRecap other = (DeviceDetailsNavigation$ReplaceDeviceRecap) obj;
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
        if (this.currentIndex != other.currentIndex) {
            return false;
        }
        if (this.pagesNumber != other.pagesNumber) {
            return false;
        }
        // Intrinsics.areEqual treats two null emails as equal, so a decoded instance without an
        // email equals a directly built one given null.
        if (!Intrinsics.areEqual(this.email, other.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shippingInfo, other.shippingInfo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.billingInfo, other.billingInfo)) {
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
        // The four strings fold in with multiplier 31 and 0 for nulls. currentIndex and then
        // pagesNumber are then mixed in through ObjectHelpers.hashCombineInt with 31.
        int withPages = ObjectHelpers.hashCombineInt(this.pagesNumber, ObjectHelpers.hashCombineInt(this.currentIndex, (withLeftDeviceSN + (rightDeviceSN == null ? 0 : rightDeviceSN.hashCode())) * 31, 31), 31);
        String email = this.email;
        // email adds 0 when null. shippingInfo, billingInfo and the two blocks are then folded
        // with * 31 between them, each dereferenced directly, so hashCode needs all four non-null.
        return this.rightFirmwareBlockStatus.hashCode() + ((this.leftFirmwareBlockStatus.hashCode() + ((this.billingInfo.hashCode() + ((this.shippingInfo.hashCode() + ((withPages + (email != null ? email.hashCode() : 0)) * 31)) * 31)) * 31)) * 31);
    }

    static {
        FirmwareBlockCompanion blockCompanion = FirmwareBlock.Companion;
        // The entries after slot 8 line up with leftFirmwareBlockStatus and
        // rightFirmwareBlockStatus. Adding or reordering properties means shifting these slots
        // too.
        serializers = new KSerializer[]{null, null, null, null, null, null, null, null, null, blockCompanion.serializer(), blockCompanion.serializer()};
    }

    @Override
    public final String toString() {
        return "ReplaceDeviceRecap(leftDeviceId=" + this.leftDeviceId + ", rightDeviceId=" + this.rightDeviceId + ", leftDeviceSN=" + this.leftDeviceSN + ", rightDeviceSN=" + this.rightDeviceSN + ", currentIndex=" + this.currentIndex + ", pagesNumber=" + this.pagesNumber + ", email=" + this.email + ", shippingInfo=" + this.shippingInfo + ", billingInfo=" + this.billingInfo + ", leftFirmwareBlockStatus=" + this.leftFirmwareBlockStatus + ", rightFirmwareBlockStatus=" + this.rightFirmwareBlockStatus + ")";
    }
}
