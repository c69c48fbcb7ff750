/*
 * Carries one report's collected readings as optional strings and string lists, along with
 * optional details about the phone.
 */
package com.tallalia.assioma.repositories.dtos

/**
 * Every field has a default, so an empty instance is valid; only info is var and can be
 * reassigned.
 */
data class AppReportCreateDTO(
    val connectionId: String = "",
    var info: List<String> = emptyList(),
    val batt: List<String> = emptyList(),
    val statSys: String? = null,
    val statDyn: String? = null,
    val statForces: String? = null,
    val param: List<String> = emptyList(),
    val fact: String? = null,
    val statGyro: String? = null,
    val statStatic: String? = null,
    val eventHex: String? = null,
    val rtc: String? = null,
    val mobileDevice: AppReportMobileDeviceDataDTO? = null
)
