/*
 * Immutable record holding a single id; two instances are equal when ids match.
 */
package com.tallalia.assioma.repositories.dtos

data class OpenTicketDTO(
    val id: String,
)
