/*
 * Converts a GetFirmwareUpdateDTO into a GetFirmwareUpdate and normalises its optional parts: a
 * null change-log list becomes an empty list, and a null DFU configuration stays null while a
 * present one goes through DfuConfigurationDTOKt.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import models.GetFirmwareUpdate;

import java.util.List;

public final class GetFirmwareUpdateDTOKt {
    public static final GetFirmwareUpdate toGetFirmwareUpdate(GetFirmwareUpdateDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        List<String> changeLogs = dto.getChangeLogs();
        // Callers of the model always get a list for change logs, never null.
        if (changeLogs == null) {
            changeLogs = EmptyList.INSTANCE;
        }
        DfuConfigurationDTO dfuConfiguration = dto.getDfuConfiguration();
        return new GetFirmwareUpdate(dto.getId(), dto.getVersionDate(), dto.getAp(), dto.getCm(), dto.getHw(), dto.getFileUrl(), dto.getFileName(), changeLogs, dfuConfiguration != null ? DfuConfigurationDTOKt.toDfuConfiguration(dfuConfiguration) : null);
    }
}
