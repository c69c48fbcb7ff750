/*
 * Immutable report record with nullable text fields plus optional mobile-device info and a DFU
 * update log.
 */
package com.tallalia.database.model

import java.util.Date

data class DBAppReport(
    val id: Long,
    val creationDateMillis: Long = Date().time,
    val connectionId: String?,
    val info: String?,
    val batt: String?,
    val statSys: String?,
    val statDyn: String?,
    val statForces: String?,
    val param: String?,
    val fact: String?,
    val statGyro: String?,
    val statStatic: String?,
    val eventHex: String?,
    val rtc: String?,
    val rtcNew: String?,
    val mobileDeviceInfo: DBMobileDeviceInfo?,
    val dfuUpdateLog: DBDfuUpdateLog?,
)
