/*
 * Immutable survey record whose ids, url and type are required, while each left and right device
 * field is nullable and may be absent.
 */
package com.tallalia.assioma.repositories.dtos

data class SurveyDTO(
    val id: String,
    val operationId: String,
    val externalId: String,
    val url: String,
    val type: Int,
    val leftDeviceSerialNumber: String?,
    val leftDeviceItemCode: String?,
    val rightDeviceSerialNumber: String?,
    val rightDeviceItemCode: String?,
    val leftDeviceBlockHistory: GetAvailableBlockDTO?,
    val rightDeviceBlockHistory: GetAvailableBlockDTO?,
)
