/*
 * Immutable record of DFU settings: timing and timeout values, retry and packet counts, MTU size
 * and on/off flags, with nothing validated or defaulted here.
 */
package com.tallalia.assioma.repositories.dtos

/**
 * Every field is nullable, so any setting may be absent; scanTimeOut alone is a Long.
 */
data class DfuConfigurationDTO(
    val dataObjectPreparationDelay: Int?,
    val timeoutBeforeWriteFileOnDevice: Int?,
    val progressToWaitBeforeSendPing: Int?,
    val scanTimeOut: Long?,
    val numberOfRetries: Int?,
    val numberOfPackets: Int?,
    val mtu: Int?,
    val isKeepBond: Boolean?,
    val isDisableNotification: Boolean?,
    val isToStartAsForegroundService: Boolean?,
    val isPacketReceiptNotificationsEnabled: Boolean?,
    val isAlternativeAdvertisingNameEnabled: Boolean?,
    val isEnableForceScanningForNewAddressInLegacyDfu: Boolean?,
    val isEnableUnsafeExperimentalButtonlessServiceInSecureDfu: Boolean?
)
