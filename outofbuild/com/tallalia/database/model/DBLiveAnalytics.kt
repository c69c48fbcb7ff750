/*
 * Holds one immutable analytics record. As a data class, equals, hashCode, copy and componentN
 * cover all twelve constructor properties.
 */
package com.tallalia.database.model

data class DBLiveAnalytics constructor(
    val id: Long,
    val appVersion: String,
    val connectionId: String,
    val leftSerialNumber: String?,
    val rightSerialNumber: String?,
    val view: String?,
    val timeElapsed: Int,
    val counter: Int,
    val powerInterval: Interval,
    val cadenceInterval: Interval,
    val mobileDeviceInfo: DBMobileDeviceInfo,
    val createdAt: String
)
