/*
 * Analytics record tied to a fixed id; its other fields start null and can be set later.
 */
package com.tallalia.database.model

/**
 * Only id is immutable, and data-class equality uses every var, so changing a field changes equals
 * and hashCode.
 */
data class DBReplacementDataAnalytics(
    val id: Long,
    var currentStep: Int? = null,
    var connectionId: String? = null,
    var appVersion: String? = null,
    var mobileDeviceInfo: DBReplacementMobileDeviceInfo? = null,
    var leftDeviceInformation: DBReplacementDeviceInformation? = null,
    var rightDeviceInformation: DBReplacementDeviceInformation? = null,
)
