/*
 * Holds user and device details; only connectionId and email may be null.
 */
package com.tallalia.assioma.repositories.dtos

data class DeviceInfoDTO(
    val connectionId: String?,
    val isPrivacyAccepted: Boolean,
    val country: String,
    val info: String,
    val email: String?,
    val firstName: String,
    val lastName: String
)
