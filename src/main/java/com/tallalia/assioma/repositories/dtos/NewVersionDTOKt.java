/*
 * Builds a NewVersion from a NewVersionDTO by filling the fields of a no-argument instance rather
 * than calling a constructor with values.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.NewVersion;

public final class NewVersionDTOKt {
    public static final NewVersion toNewVersion(NewVersionDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        String version = dto.getVersion();
        String url = dto.getUrl();
        boolean mandatory = dto.isMandatory();
        // Version and url must be non-null; either one being null throws here, before any field is
        // assigned.
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(url, "url");
        NewVersion newVersion = new NewVersion();
        newVersion.version = version;
        newVersion.url = url;
        newVersion.mandatory = mandatory;
        return newVersion;
    }
}
