/*
 * Immutable record of one firmware update; changeLogs and dfuConfiguration may be null, while
 * every other field is required.
 */
package com.tallalia.assioma.repositories.dtos

data class GetFirmwareUpdateDTO(
    val id: String,
    val versionDate: String,
    val ap: String,
    val cm: String,
    val hw: String,
    val fileUrl: String,
    val fileName: String,
    val changeLogs: List<String>?,
    val dfuConfiguration: DfuConfigurationDTO?,
)
