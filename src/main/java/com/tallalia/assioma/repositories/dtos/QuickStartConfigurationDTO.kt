/*
 * Immutable value pairing an integer lastVersion with a file string in one record.
 */
package com.tallalia.assioma.repositories.dtos

data class QuickStartConfigurationDTO(
    val lastVersion: Int,
    val file: String
)
