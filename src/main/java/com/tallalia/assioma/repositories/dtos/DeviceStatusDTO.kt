/*
 * Three independent flags, each stating whether one device action is allowed.
 */
package com.tallalia.assioma.repositories.dtos

data class DeviceStatusDTO(
    val canBeActivated: Boolean,
    val canSkipActivation: Boolean,
    val canOpenTicket: Boolean
)
