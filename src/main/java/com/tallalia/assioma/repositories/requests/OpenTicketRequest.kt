/*
 * Immutable ticket-opening payload: only the right serial number, mobile and address may be null,
 * and every other field must be given.
 */
package com.tallalia.assioma.repositories.requests

data class OpenTicketRequest(
    val customerType: Int,
    val productType: Int,
    val leftSerialNumber: String,
    val rightSerialNumber: String?,
    val message: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val mobile: String?,
    val address: String?,
    val countryCode: String,
    val isAcceptedPrivacyPolicy: Boolean
)
