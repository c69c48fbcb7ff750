/*
 * Immutable product record combining an integer productType, a label, a pedalBodyValue and an
 * isUno flag.
 */
package com.tallalia.assioma.repositories.dtos

data class TicketProductDTO(
    val productType: Int,
    val label: String,
    val pedalBodyValue: Int,
    val isUno: Boolean,
)
