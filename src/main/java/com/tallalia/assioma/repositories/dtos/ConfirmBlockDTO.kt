/*
 * Holds one confirmation record as immutable values; four text fields may be null, and every other
 * field is required.
 */
package com.tallalia.assioma.repositories.dtos

data class ConfirmBlockDTO(
    val id: String,
    val deviceSerialNumber: String,
    val authorizationToken: String,
    val operationId: String?,
    val externalId: String?,
    val clientCode: String?,
    val lastVerifiedAt: String?,
    val type: Int,
    val executedAt: String,
    val daysForReplacement: Int
)
