/*
 * Immutable record pairing a version string and url with an isMandatory flag.
 */
package com.tallalia.assioma.repositories.dtos

data class NewVersionDTO(
    val version: String,
    val url: String,
    val isMandatory: Boolean,
)
