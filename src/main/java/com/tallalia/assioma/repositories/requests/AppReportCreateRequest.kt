/*
 * Bundles an app report's readings, held as strings and string lists, with optional mobile device
 * details and a DFU update log.
 */
package com.tallalia.assioma.repositories.requests

/**
 * Only dfuUpdateLog has no default, so every caller must pass it, even as null; info alone can be
 * reassigned.
 */
data class AppReportCreateRequest(
    val connectionId: String = "",
    var info: List<String>? = emptyList(),
    val batt: List<String>? = emptyList(),
    val statSys: String? = null,
    val statDyn: String? = null,
    val statForces: String? = null,
    val param: List<String>? = emptyList(),
    val fact: String? = null,
    val statGyro: String? = null,
    val statStatic: String? = null,
    val eventHex: String? = null,
    val rtc: String? = null,
    val rtcNew: String? = null,
    val mobileDevice: AppReportMobileDeviceRequest? = null,
    val dfuUpdateLog: AppReportDfuUpdateLog?
)
