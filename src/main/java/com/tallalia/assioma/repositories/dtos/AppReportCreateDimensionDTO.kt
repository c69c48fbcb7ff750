/*
 * Holds optional width, height and scale values for the phone details in a report.
 */
package com.tallalia.assioma.repositories.dtos

data class AppReportCreateDimensionDTO(
    val width: Float? = null,
    val height: Float? = null,
    val scale: Float? = null
)
