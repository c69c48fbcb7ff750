/*
 * Converts an AppReportCreateRawDTO into an AppReportCreate by passing its six getter values in
 * constructor order, after throwing on a null argument.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.AppReportCreate;

public final class AppReportCreateRawDTOKt {
    public static final AppReportCreate toAppReportCreate(AppReportCreateRawDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new AppReportCreate(dto.getId(), dto.getCreatedAt(), dto.getDeviceSerialNumber(), dto.getDeviceUniqueIdentifier(), dto.getDeviceItemCode(), dto.getRawData());
    }
}
