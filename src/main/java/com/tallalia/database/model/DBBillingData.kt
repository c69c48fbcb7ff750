/*
 * Immutable billing address where addressLine2, country and province default to null and the other
 * fields must be given.
 */
package com.tallalia.database.model

data class DBBillingData(
    val name: String,
    val surname: String,
    val addressLine1: String,

    val addressLine2: String? = null,
    val city: String,
    val postcode: String,
    val country: String? = null,
    val province: String? = null,
    val vatNumber: String
)
