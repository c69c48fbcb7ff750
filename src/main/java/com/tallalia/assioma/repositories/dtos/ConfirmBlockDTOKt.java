/*
 * Maps a ConfirmBlockDTO onto a ConfirmBlockResponse by copying ten getter values by position; a
 * null DTO fails at the parameter check before any getter runs.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.ConfirmBlockResponse;

public final class ConfirmBlockDTOKt {
    public static final ConfirmBlockResponse toConfirmBlockResponse(ConfirmBlockDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new ConfirmBlockResponse(dto.getId(), dto.getDeviceSerialNumber(), dto.getAuthorizationToken(), dto.getOperationId(), dto.getExternalId(), dto.getClientCode(), dto.getLastVerifiedAt(), dto.getType(), dto.getExecutedAt(), dto.getDaysForReplacement());
    }
}
