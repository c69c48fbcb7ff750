/*
 * Converts a TicketProductDTO into a TicketProduct from its product type, label, pedal body value
 * and uno flag, passed in that order.
 */
package com.tallalia.assioma.repositories.dtos;

import kotlin.jvm.internal.Intrinsics;

import models.TicketProduct;

public final class TicketProductDTOKt {
    public static final TicketProduct toTicketProduct(TicketProductDTO dto) {
        Intrinsics.checkNotNullParameter(dto, "<this>");
        return new TicketProduct(dto.getProductType(), dto.getLabel(), dto.getPedalBodyValue(), dto.isUno());
    }
}
