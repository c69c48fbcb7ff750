/*
 * Copies the seven values of a DeviceInfoDTO, in constructor order, into a DeviceInfo;
 * DeviceActivationDTOKt uses it for nested raw data.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.DeviceInfo;

public final class DeviceInfoDTOKt {
    public static final DeviceInfo toDeviceInfo(DeviceInfoDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new DeviceInfo(dto.getConnectionId(), dto.isPrivacyAccepted(), dto.getCountry(), dto.getInfo(), dto.getEmail(), dto.getFirstName(), dto.getLastName());
    }
}
