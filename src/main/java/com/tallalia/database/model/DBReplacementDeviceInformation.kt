/*
 * Pairs an optional serial number with an optional block history id.
 */
package com.tallalia.database.model

data class DBReplacementDeviceInformation(
    val serialNumber: String? = null,
    val deviceBlockHistoryId: String? = null,
)
