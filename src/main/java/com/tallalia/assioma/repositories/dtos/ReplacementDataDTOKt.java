/*
 * Converts a ReplacementDataDTO into a ReplacementDataResponse by copying fourteen values by
 * position. Shipping and billing data are not passed raw: the DTO's own toShippingDataResponse and
 * toBillingDataResponse convert them first. Two privacy values, from separate getters, are passed
 * side by side.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.ReplacementDataResponse;

public final class ReplacementDataDTOKt {
    public static final ReplacementDataResponse toReplacementDataResponse(ReplacementDataDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new ReplacementDataResponse(dto.getId(), dto.getDeviceBlockHistoryConfirmationId(), dto.getSerialNumber(), dto.getClientCode(), dto.getExternalId(), dto.getDeviceBlockHistoryId(), dto.getConnectionId(), dto.getEmail(), dto.toShippingDataResponse(dto.getShippingData()), dto.toBillingDataResponse(dto.getBillingData()), dto.getPrivacyPolicyIsAccepted(), dto.isPrivacyAccepted(), dto.isDecommissioningConfirmed(), dto.getCreatedAt());
    }
}
