/*
 * Describes one stored device as an immutable data class, with nested enums for its pedal body and
 * device type.
 */
package com.tallalia.database.model

import java.util.Date

/**
 * createdAt takes Date().toString() at construction only when omitted; an explicit null stays
 * null.
 */
data class DBDevice constructor(
    val antId: String,
    val serialNumber: String,
    val connectionId: String,
    val uniqueIdentifier: String,
    val itemCode: String,
    val isUno: Boolean,
    val isLeft: Boolean,
    val isRight: Boolean,
    val pedalBody: DBPedalBody?,
    val deviceType: DBDeviceType,
    val alias: String?,
    val deviceAssociatedAntId: String?,
    val createdAt: String? = Date().toString()
) {
    enum class DBPedalBody {
        UNKNOWN, MX, RS, RL
    }

    enum class DBDeviceType {
        ASSIOMA_17, ASSIOMA_PRO, ASSIOMA_A2, ASSIOMA_A3
    }
}
