/*
 * Analytics payload whose top-level fields are var and all default to null, so it can be built
 * empty and filled in later; left and right devices share one nested type.
 */
package com.tallalia.assioma.repositories.requests

data class ReplacementAnalyticsRequest (
    var currentStep:Int? = null,
    var connectionId:String?=null,
    var appVersion:String? =null,
    var mobileDeviceInfo:ReplacementMobileDeviceInfoRequest? =null,
    var leftDeviceInformation:ReplacementDeviceInformationRequest? =null,
    var rightDeviceInformation:ReplacementDeviceInformationRequest? =null
) {
    data class ReplacementMobileDeviceInfoRequest(
        val language: String? = null,
        val deviceModel: String? = null,
        val deviceType: String? = null,
        val deviceOS: String? = null,
        val timezone: Int? = null
    )

    /**
     * Used for both the left and right device entries; either field may be left null.
     */
    data class ReplacementDeviceInformationRequest(
        val serialNumber: String? = null,
        val deviceBlockHistoryId: String? = null
    )
}
