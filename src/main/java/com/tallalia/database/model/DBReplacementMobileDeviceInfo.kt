/*
 * Keeps a subset of the fields in DBMobileDeviceInfo, each defaulting to null.
 */
package com.tallalia.database.model

data class DBReplacementMobileDeviceInfo(
    val language: String? = null,
    val deviceModel: String? = null,
    val deviceType: String? = null,
    val deviceOS: String? = null,
    val timezone: Int? = null,
)
