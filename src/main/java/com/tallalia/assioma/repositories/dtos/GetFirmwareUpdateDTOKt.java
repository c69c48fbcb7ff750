package com.tallalia.assioma.repositories.dtos;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import models.GetFirmwareUpdate;

import java.util.List;

public final class GetFirmwareUpdateDTOKt {
    public static final GetFirmwareUpdate toGetFirmwareUpdate(GetFirmwareUpdateDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        String id = dto.getId();
        String versionDate = dto.getVersionDate();
        String ap = dto.getAp();
        String cm = dto.getCm();
        String hw = dto.getHw();
        String fileUrl = dto.getFileUrl();
        String fileName = dto.getFileName();
        List<String> changeLogs = dto.getChangeLogs();
        // A missing change log becomes an empty list, so the model never holds null here.
        if (changeLogs == null) {
            changeLogs = EmptyList.INSTANCE;
        }
        DfuConfigurationDTO dfuConfiguration = dto.getDfuConfiguration();
        // No DFU configuration in the DTO leaves the model's configuration null.
        return new GetFirmwareUpdate(id, versionDate, ap, cm, hw, fileUrl, fileName, changeLogs, dfuConfiguration != null ? DfuConfigurationDTOKt.toDfuConfiguration(dfuConfiguration) : null);
    }
}
