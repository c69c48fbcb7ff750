/*
 * Bundles device identifiers with a nested DeviceInfoDTO; no field accepts null.
 */
package com.tallalia.assioma.repositories.dtos

data class DeviceActivationDTO(
    val id: String,
    val rawData: DeviceInfoDTO,
    val deviceSerialNumber: String,
    val deviceUniqueIdentifier: String
)
