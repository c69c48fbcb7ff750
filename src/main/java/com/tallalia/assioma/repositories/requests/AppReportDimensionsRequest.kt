/*
 * Holds optional width, height and scale values, each null by default.
 */
package com.tallalia.assioma.repositories.requests

data class AppReportDimensionsRequest(
    val width: Float? = null,
    val height: Float? = null,
    val scale: Float? = null
)
