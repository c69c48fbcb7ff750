/*
 * Wraps the id of a LiveAnalyticsDTO in a LiveAnalyticsResponse; it is the only value carried
 * over.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.LiveAnalyticsResponse;

public final class LiveAnalyticsDTOKt {
    public static final LiveAnalyticsResponse toLiveAnalyticsResponse(LiveAnalyticsDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new LiveAnalyticsResponse(dto.getId());
    }
}
