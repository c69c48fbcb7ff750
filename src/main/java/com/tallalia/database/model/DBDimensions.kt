/*
 * Holds optional width, height and scale; any of them may be null.
 */
package com.tallalia.database.model

data class DBDimensions constructor(
    val width: Float?,
    val height: Float?,
    val scale: Float?
)
