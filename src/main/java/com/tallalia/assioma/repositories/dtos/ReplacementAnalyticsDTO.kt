/*
 * Immutable record holding only an id, so generated equality compares just that id.
 */
package com.tallalia.assioma.repositories.dtos

data class ReplacementAnalyticsDTO(
    val id: String
)
