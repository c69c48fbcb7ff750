/*
 * Describes the mobile device in an app report and nests its dimensions; every field is optional
 * and stays null unless set.
 */
package com.tallalia.assioma.repositories.requests

/**
 * timezone is the only whole-number field; the others are strings or nested data.
 */
data class AppReportMobileDeviceRequest(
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
    val dimensions: AppReportDimensionsRequest? = null
)
