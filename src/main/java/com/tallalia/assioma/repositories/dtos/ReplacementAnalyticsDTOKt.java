/*
 * Wraps the id of a ReplacementAnalyticsDTO in a ReplacementAnalyticsResponse, the same shape as
 * the live-analytics conversion; nothing else is copied.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.ReplacementAnalyticsResponse;

public final class ReplacementAnalyticsDTOKt {
    public static final ReplacementAnalyticsResponse toReplacementAnalyticsResponse(ReplacementAnalyticsDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new ReplacementAnalyticsResponse(dto.getId());
    }
}
