/*
 * Builds a DeviceActivation from a DeviceActivationDTO; its raw data goes through
 * DeviceInfoDTOKt.toDeviceInfo, which throws if that value is null.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.DeviceActivation;

public final class DeviceActivationDTOKt {
    public static final DeviceActivation toDeviceActivation(DeviceActivationDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new DeviceActivation(dto.getId(), DeviceInfoDTOKt.toDeviceInfo(dto.getRawData()), dto.getDeviceSerialNumber(), dto.getDeviceUniqueIdentifier());
    }
}
