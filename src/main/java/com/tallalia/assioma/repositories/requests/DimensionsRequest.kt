/*
 * Holds optional width, height and scale values; any of them may be left null.
 */
package com.tallalia.assioma.repositories.requests

data class DimensionsRequest(
    val width: Float?,
    val height: Float?,
    val scale: Float?
)
