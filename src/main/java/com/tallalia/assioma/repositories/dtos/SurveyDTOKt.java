package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.GetAvailableBlock;
import models.Survey;

public final class SurveyDTOKt {
    public static final Survey toSurvey(SurveyDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        String id = dto.getId();
        String operationId = dto.getOperationId();
        String externalId = dto.getExternalId();
        String url = dto.getUrl();
        int type = dto.getType();
        String leftDeviceSerialNumber = dto.getLeftDeviceSerialNumber();
        String leftDeviceItemCode = dto.getLeftDeviceItemCode();
        String rightDeviceSerialNumber = dto.getRightDeviceSerialNumber();
        String rightDeviceItemCode = dto.getRightDeviceItemCode();
        GetAvailableBlockDTO leftDeviceBlockHistory = dto.getLeftDeviceBlockHistory();
        // Each side's block history is converted only when present; a side with none yields null
        // in the Survey.
        GetAvailableBlock getAvailableBlock = leftDeviceBlockHistory != null ? GetAvailableBlockDTOKt.toGetAvailableBlock(leftDeviceBlockHistory) : null;
        GetAvailableBlockDTO rightDeviceBlockHistory = dto.getRightDeviceBlockHistory();
        // Left history comes before right in the constructor; swapping them would mix up the two
        // sides without a compile error.
        return new Survey(id, operationId, externalId, url, type, leftDeviceSerialNumber, leftDeviceItemCode, rightDeviceSerialNumber, rightDeviceItemCode, getAvailableBlock, rightDeviceBlockHistory != null ? GetAvailableBlockDTOKt.toGetAvailableBlock(rightDeviceBlockHistory) : null);
    }
}
