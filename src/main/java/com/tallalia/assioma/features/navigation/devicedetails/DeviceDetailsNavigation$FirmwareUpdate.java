/*
 * Immutable @Serializable NavigationRoute value whose decoding path treats the two ids and the two
 * Firmware values as required. skipInfoScreen is optional there and defaults to false. Decoding,
 * equals, hashCode and toString all use the order left id, right id, left firmware, right
 * firmware, skipInfoScreen. The direct constructor has no default for the flag, so callers pass it
 * every time.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import firmware.Firmware;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.FirmwareUpdateCompanion;
import routes.FirmwareUpdateSerializer;

/**
 * Route carrying both device ids, one Firmware per side, and skipInfoScreen. The public
 * constructor passes the left id and both Firmware values to checkNotNullParameter.
 */
@Serializable
public final class DeviceDetailsNavigation$FirmwareUpdate implements NavigationRoute {
    public static final FirmwareUpdateCompanion Companion = new FirmwareUpdateCompanion();
    public final Firmware leftAvailableFirmware;
    public final String leftDeviceId;
    public final Firmware rightAvailableFirmware;
    public final String rightDeviceId;
    public final boolean skipInfoScreen;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$FirmwareUpdate(int seenMask, String leftDeviceId, String rightDeviceId, Firmware leftAvailableFirmware, Firmware rightAvailableFirmware, boolean skipInfoScreen) {
        // Mask 15 covers bits 0 to 3, the ids and the firmwares; bit 4, the flag, is not required.
        // A mask of 15 passes with the flag absent. A mask of 23 (16 + 7) fails, because 23 & 15 =
        // 7 lacks bit 3, the right firmware.
        if (15 != (seenMask & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 15, FirmwareUpdateSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftAvailableFirmware = leftAvailableFirmware;
        this.rightAvailableFirmware = rightAvailableFirmware;
        // With bit 4 (value 16) clear, the incoming boolean parameter is ignored and false is
        // stored. A mask of 31 keeps the decoded value.
        if ((seenMask & 16) == 0) {
            this.skipInfoScreen = false;
        } else {
            this.skipInfoScreen = skipInfoScreen;
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FirmwareUpdate(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        sb.append(this.rightDeviceId);
        sb.append(", leftAvailableFirmware=");
        sb.append(this.leftAvailableFirmware);
        sb.append(", rightAvailableFirmware=");
        sb.append(this.rightAvailableFirmware);
        sb.append(", skipInfoScreen=");
        return ObjectHelpers.appendClosingBoolean(sb, this.skipInfoScreen, ')');
    }

    public DeviceDetailsNavigation$FirmwareUpdate(String leftDeviceId, String rightDeviceId, Firmware leftAvailableFirmware, Firmware rightAvailableFirmware, boolean skipInfoScreen) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        Intrinsics.checkNotNullParameter(leftAvailableFirmware, "leftAvailableFirmware");
        Intrinsics.checkNotNullParameter(rightAvailableFirmware, "rightAvailableFirmware");
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.leftAvailableFirmware = leftAvailableFirmware;
        this.rightAvailableFirmware = rightAvailableFirmware;
        this.skipInfoScreen = skipInfoScreen;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$FirmwareUpdate)) {
            return false;
        }
        DeviceDetailsNavigation$FirmwareUpdate other = (DeviceDetailsNavigation$FirmwareUpdate) obj;
        if (!Intrinsics.areEqual(this.leftDeviceId, other.leftDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightDeviceId, other.rightDeviceId)) {
            return false;
        }
        // Firmware values are compared through Intrinsics.areEqual, which uses Firmware.equals
        // when the left side is non-null.
        if (!Intrinsics.areEqual(this.leftAvailableFirmware, other.leftAvailableFirmware)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightAvailableFirmware, other.rightAvailableFirmware)) {
            return false;
        }
        return this.skipInfoScreen == other.skipInfoScreen;
    }

    @Override
    public final int hashCode() {
        // Folds the left id, the right id (0 if null), the left firmware and the right firmware,
        // multiplying by 31 between steps. It then adds Boolean.hashCode(skipInfoScreen), 1231 for
        // true and 1237 for false. Both Firmware objects are dereferenced, so they must be
        // non-null.
        int hashCode = this.leftDeviceId.hashCode() * 31;
        String rightDeviceId = this.rightDeviceId;
        return Boolean.hashCode(this.skipInfoScreen) + ((this.rightAvailableFirmware.hashCode() + ((this.leftAvailableFirmware.hashCode() + ((hashCode + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31)) * 31)) * 31);
    }
}
