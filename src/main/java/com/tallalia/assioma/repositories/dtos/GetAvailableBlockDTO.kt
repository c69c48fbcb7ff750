/*
 * Carries one available-block record tied to a device serial number and authorization token.
 */
package com.tallalia.assioma.repositories.dtos

/**
 * Only id, serial number, token, type and daysForReplacement are required; dates stay unparsed
 * strings.
 */
data class GetAvailableBlockDTO(
    val id: String,
    val deviceSerialNumber: String,
    val authorizationToken:String,
    val operationId: String?,
    val externalId: String?,
    val clientCode: String?,
    val lastVerifiedAt: String?,
    val type:Int,
    val executedAt:String?,
    val daysForReplacement:Int,
    val numberOfStrokes:Int?,
    val numberOfDays:Int?
)
