/*
 * Models a replacement request as a data class, with nested shipping and billing address types
 * that the member extensions below map, field by field in order, onto the response models. Those
 * extensions can only be called where a ReplacementDataDTO is the receiver.
 */
package com.tallalia.assioma.repositories.dtos

import models.BillingDataResponse
import models.ShippingDataResponse

/**
 * Nullable fields default to null, so callers can leave them out when using named arguments, while
 * every non-null field must be given. createdAt is a plain String, so nothing here checks its
 * format. Equality and copy() include both nested address objects.
 */
data class ReplacementDataDTO(
    val id: String,
    val deviceBlockHistoryConfirmationId: String? = null,
    val serialNumber: String,
    val clientCode: String? = null,
    val externalId: String? = null,
    val deviceBlockHistoryId: String,
    val connectionId: String? = null,
    val email: String,
    val shippingData: ShippingDataDTO,
    val billingData: BillingDataDTO,
    val privacyPolicyIsAccepted: Boolean,
    val isPrivacyAccepted: Boolean,
    val isDecommissioningConfirmed: Boolean,
    val createdAt: String,
) {
    /**
     * Has the same fields as BillingDataDTO but is a separate type, so the compiler rejects
     * passing one where the other is expected. vatNumber is required here too.
     */
    data class ShippingDataDTO(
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
     * Its field order matches ShippingDataDTO, and toBillingDataResponse passes the fields in that
     * same order.
     */
    data class BillingDataDTO(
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
     * Arguments are positional, so this order must match ShippingDataResponse's parameter order; a
     * mismatch silently swaps strings. As a member extension it needs a ReplacementDataDTO in scope,
     * e.g. with(dto).
     */
    fun ShippingDataDTO.toShippingDataResponse(): ShippingDataResponse =
        ShippingDataResponse(
            name,
            surname,
            addressLine1,
            addressLine2,
            city,
            postcode,
            countryCode,
            stateOrProvinceCode,
            phone,
            note,
            vatNumber
        )

    /**
     * Same positional rule, against BillingDataResponse's parameter order.
     */
    fun BillingDataDTO.toBillingDataResponse(): BillingDataResponse =
        BillingDataResponse(
            name,
            surname,
            addressLine1,
            addressLine2,
            city,
            postcode,
            countryCode,
            stateOrProvinceCode,
            phone,
            note,
            vatNumber
        )
}
