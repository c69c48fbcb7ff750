/*
 * Converts a QuickStartConfigurationDTO into a QuickStartConfiguration carrying its last version
 * and file, in that order, after a null check.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.QuickStartConfiguration;

public final class QuickStartConfigurationDTOKt {
    public static final QuickStartConfiguration toQuickStartConfiguration(QuickStartConfigurationDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new QuickStartConfiguration(dto.getLastVersion(), dto.getFile());
    }
}
