/*
 * Bundles one live analytics report: required connection, app version and device info, optional
 * serial numbers and view, and interval fields.
 */
package com.tallalia.assioma.repositories.requests

data class LiveAnalyticsRequest(
    val connectionId: String,
    val appVersion: String,
    val mobileDeviceInfo: MobileDeviceInfoRequest,
    val leftSerialNumber: String?,
    val rightSerialNumber: String?,
    val view: String?,
    val timeElapsed: Int,
    val counter: Int,
    val powerInterval: String,
    val cadenceInterval: String
)
