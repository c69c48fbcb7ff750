/*
 * Describes the phone and app behind a report: version strings, language, model, OS, brand and
 * screen dimensions.
 */
package com.tallalia.assioma.repositories.dtos

/**
 * Every field is nullable and defaults to null; timezone is the only numeric field and is held as
 * an Int.
 */
data class AppReportMobileDeviceDataDTO(
    val appVersion: String? = null,
    val buildVersion: String? = null,
    val buildNumber: String? = null,
    val language: String? = null,
    val deviceModel: String? = null,
    val deviceType: String? = null,
    val deviceOS: String? = null,
    val deviceId: String? = null,
    val deviceBrand: String? = null,
    val timezone: Int? = null,
    val dimensions: AppReportCreateDimensionDTO? = null
)
