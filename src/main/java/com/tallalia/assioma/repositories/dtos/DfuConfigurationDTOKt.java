/*
 * Converts a DfuConfigurationDTO into a DfuConfiguration by passing fourteen values by position:
 * seven read through get accessors, then seven flags read through is accessors.
 * GetFirmwareUpdateDTOKt calls it only when an update carries a configuration, so this method is
 * never handed a null from there.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.DfuConfiguration;

public final class DfuConfigurationDTOKt {
    public static final DfuConfiguration toDfuConfiguration(DfuConfigurationDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new DfuConfiguration(dto.getDataObjectPreparationDelay(), dto.getTimeoutBeforeWriteFileOnDevice(), dto.getProgressToWaitBeforeSendPing(), dto.getScanTimeOut(), dto.getNumberOfRetries(), dto.getNumberOfPackets(), dto.getMtu(), dto.isKeepBond(), dto.isDisableNotification(), dto.isToStartAsForegroundService(), dto.isPacketReceiptNotificationsEnabled(), dto.isAlternativeAdvertisingNameEnabled(), dto.isEnableForceScanningForNewAddressInLegacyDfu(), dto.isEnableUnsafeExperimentalButtonlessServiceInSecureDfu());
    }
}
