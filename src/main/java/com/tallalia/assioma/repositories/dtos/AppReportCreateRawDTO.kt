/*
 * Pairs an id, a creation time and device identifiers with the report readings in rawData, which
 * defaults to null.
 */
package com.tallalia.assioma.repositories.dtos

data class AppReportCreateRawDTO(
    val id: String,
    val createdAt: String,
    val deviceSerialNumber: String,
    val deviceUniqueIdentifier: String,
    val deviceItemCode: String,
    val rawData: AppReportCreateDTO? = null
)
