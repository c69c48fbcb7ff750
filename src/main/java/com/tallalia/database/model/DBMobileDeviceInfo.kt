/*
 * Holds app and mobile device details, plus dimensions, as nullable values with no validation.
 */
package com.tallalia.database.model

/**
 * No parameter has a default, so every one must be passed when constructing, even if only as null.
 */
data class DBMobileDeviceInfo(
    val appVersion: String?,
    val buildVersion: String?,
    val buildNumber: String?,
    val language: String?,
    val deviceModel: String?,
    val deviceType: String?,
    val deviceOS: String?,
    val deviceId: String?,
    val deviceBrand: String?,
    val timezone: Int?,
    val dimensions: DBDimensions?
)
