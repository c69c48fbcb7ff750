/*
 * Converts a SurveyDTO into a Survey, copying its id, operation, url, type and the serial number
 * and item code of each side, and converting the optional left and right device block histories
 * through GetAvailableBlockDTOKt.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.GetAvailableBlock;
import models.Survey;

public final class SurveyDTOKt {
    public static final Survey toSurvey(SurveyDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        GetAvailableBlockDTO leftDeviceBlockHistory = dto.getLeftDeviceBlockHistory();
        // A missing left history stays null instead of failing the conversion; the right side is
        // handled the same way inside the constructor call.
        GetAvailableBlock leftAvailableBlock = leftDeviceBlockHistory != null ? GetAvailableBlockDTOKt.toGetAvailableBlock(leftDeviceBlockHistory) : null;
        GetAvailableBlockDTO rightDeviceBlockHistory = dto.getRightDeviceBlockHistory();
        return new Survey(dto.getId(), dto.getOperationId(), dto.getExternalId(), dto.getUrl(), dto.getType(), dto.getLeftDeviceSerialNumber(), dto.getLeftDeviceItemCode(), dto.getRightDeviceSerialNumber(), dto.getRightDeviceItemCode(), leftAvailableBlock, rightDeviceBlockHistory != null ? GetAvailableBlockDTOKt.toGetAvailableBlock(rightDeviceBlockHistory) : null);
    }
}
