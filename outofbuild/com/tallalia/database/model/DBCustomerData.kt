/*
 * Immutable customer record that pairs required shipping data and an email with optional billing
 * data.
 */
package com.tallalia.database.model

data class DBCustomerData(
    val id: Long,
    val type: String,
    val email: String,
    val isBillingSameValues: Boolean,

    val shippingData: DBShippingData,
    val billingData: DBBillingData?,
    val createdAt: String
)
