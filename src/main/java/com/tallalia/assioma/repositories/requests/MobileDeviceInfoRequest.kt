/*
 * Describes the mobile device running the app; every field is nullable, and dimensions nests a
 * DimensionsRequest that LiveAnalyticsRequest carries along.
 */
package com.tallalia.assioma.repositories.requests

data class MobileDeviceInfoRequest(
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
    val dimensions: DimensionsRequest?,
)
