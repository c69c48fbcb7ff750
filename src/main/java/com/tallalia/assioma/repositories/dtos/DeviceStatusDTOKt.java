/*
 * Turns a DeviceStatusDTO into a DeviceStatus by copying its three values: can-be-activated,
 * can-skip-activation and can-open-ticket.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.DeviceStatus;

public final class DeviceStatusDTOKt {
    public static final DeviceStatus toDeviceStatus(DeviceStatusDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new DeviceStatus(dto.getCanBeActivated(), dto.getCanSkipActivation(), dto.getCanOpenTicket());
    }
}
