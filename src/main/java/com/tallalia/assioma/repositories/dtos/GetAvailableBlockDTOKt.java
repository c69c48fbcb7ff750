/*
 * Maps a GetAvailableBlockDTO to a GetAvailableBlockResponse, returned as its GetAvailableBlock
 * supertype; the first ten values match ConfirmBlockDTOKt's list, and the number of strokes and of
 * days follow. SurveyDTOKt uses it for both device sides.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.GetAvailableBlock;
import models.GetAvailableBlockResponse;

public final class GetAvailableBlockDTOKt {
    public static final GetAvailableBlock toGetAvailableBlock(GetAvailableBlockDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new GetAvailableBlockResponse(dto.getId(), dto.getDeviceSerialNumber(), dto.getAuthorizationToken(), dto.getOperationId(), dto.getExternalId(), dto.getClientCode(), dto.getLastVerifiedAt(), dto.getType(), dto.getExecutedAt(), dto.getDaysForReplacement(), dto.getNumberOfStrokes(), dto.getNumberOfDays());
    }
}
