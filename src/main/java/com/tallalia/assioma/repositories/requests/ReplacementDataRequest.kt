/*
 * Immutable data holders for a replacement request, made of an identifier, an email, two
 * confirmation flags and nested shipping and billing address records.
 */
package com.tallalia.assioma.repositories.requests

data class ReplacementDataRequest(
    val deviceBlockHistoryId: String,
    val email: String,
    val isPrivacyAccepted: Boolean,
    val isDecommissioningConfirmed: Boolean,
    val shippingData: ShippingDataRequest,
    val billingData: BillingDataRequest,
) {
    /**
     * Only addressLine2 and note default to null, so callers may leave them out; every other field
     * must be given a value.
     */
    data class ShippingDataRequest(
        val name: String,
        val surname: String,
        val addressLine1: String,
        val addressLine2: String? = null,
        val city: String,
        val postcode: String,
        val countryCode: String,
        val stateOrProvinceCode: String,
        val phone: String,
        val note: String? = null,
        val vatNumber: String,
    )

    /**
     * Has the same fields as the shipping record except note, which billing does not carry.
     */
    data class BillingDataRequest(
        val name: String,
        val surname: String,
        val addressLine1: String,
        val addressLine2: String? = null,
        val city: String,
        val postcode: String,
        val countryCode: String,
        val stateOrProvinceCode: String,
        val phone: String,
        val vatNumber: String,
    )
}
