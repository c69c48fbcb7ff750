/*
 * Holds the fields of a device activation request; every text field is nullable, but both the
 * privacy and silent flags must always be given.
 */
package com.tallalia.assioma.repositories.requests

data class DeviceActivationRequest(
    val country: String?,
    val email: String?,
    val firstName: String?,
    val isPrivacyAccepted: Boolean,
    val lastName: String?,
    val itemCode: String?,
    val info: String?,
    val serialNumber: String?,
    val uid: String?,
    val connectionId: String?,
    val isSilent: Boolean,
)
