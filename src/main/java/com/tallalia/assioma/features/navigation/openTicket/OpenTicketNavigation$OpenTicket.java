/*
 * Navigation key for opening a ticket, optionally carrying left and right device ids and a flag
 * for where back navigation leads. All three fields are optional. The mask-based constructor fills
 * any absent field with null or false instead of failing, and the three-argument constructor with
 * an int applies null defaults chosen by bit mask. Equality, hash and text cover all three fields.
 */
package com.tallalia.assioma.features.navigation.openTicket;

import navigation.NavigationKey;

import kotlin.jvm.internal.Intrinsics;

import ticket.OpenTicketCompanion;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

@Serializable
public final class OpenTicketNavigation$OpenTicket implements NavigationKey {
    public static final OpenTicketCompanion Companion = new OpenTicketCompanion();
    public final String leftDeviceId;
    public final boolean onBackGoToDetail;
    public final String rightDeviceId;

    // Used by the generated serializer; absent fields take their defaults.
    public OpenTicketNavigation$OpenTicket(int seen, String leftDeviceId, String rightDeviceId, boolean onBackGoToDetail) {
        // Bits 0, 1 and 2 of seen stand for leftDeviceId, rightDeviceId and onBackGoToDetail. For
        // example, seen 5 keeps the left id and the flag but sets rightDeviceId to null.
        if ((seen & 1) == 0) {
            this.leftDeviceId = null;
        } else {
            this.leftDeviceId = leftDeviceId;
        }
        if ((seen & 2) == 0) {
            this.rightDeviceId = null;
        } else {
            this.rightDeviceId = rightDeviceId;
        }
        if ((seen & 4) == 0) {
            this.onBackGoToDetail = false;
        } else {
            this.onBackGoToDetail = onBackGoToDetail;
        }
    }

    public OpenTicketNavigation$OpenTicket(String leftDeviceId, String rightDeviceId, boolean onBackGoToDetail) {
        this.leftDeviceId = leftDeviceId;
        this.rightDeviceId = rightDeviceId;
        this.onBackGoToDetail = onBackGoToDetail;
    }

    // Each set bit of defaultsMask replaces the matching id with null.
    public OpenTicketNavigation$OpenTicket(String leftDeviceId, int defaultsMask, String rightDeviceId) {
        // onBackGoToDetail is always false here. For example, defaultsMask 2 with ids "a" and "b"
        // gives leftDeviceId "a" and rightDeviceId null.
        this((defaultsMask & 1) != 0 ? null : leftDeviceId, (defaultsMask & 2) != 0 ? null : rightDeviceId, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenTicketNavigation$OpenTicket)) {
            return false;
        }
        OpenTicketNavigation$OpenTicket ticket = (OpenTicketNavigation$OpenTicket) obj;
        // Both ids may be null, and areEqual counts two nulls as equal, so the check agrees with
        // hashCode's null-as-0 rule.
        return Intrinsics.areEqual(this.leftDeviceId, ticket.leftDeviceId) && Intrinsics.areEqual(this.rightDeviceId, ticket.rightDeviceId) && this.onBackGoToDetail == ticket.onBackGoToDetail;
    }

    @Override
    public final int hashCode() {
        String left = this.leftDeviceId;
        // A null id counts as 0. For example, both ids null and the flag false give ((0 * 31) + 0)
        // * 31 + Boolean.hashCode(false) = 1237.
        int hash = (left == null ? 0 : left.hashCode()) * 31;
        String right = this.rightDeviceId;
        hash = (hash + (right != null ? right.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.onBackGoToDetail) + hash;
    }

    @Override
    public final String toString() {
        return ObjectHelpers.appendClosingBoolean(new StringBuilder("OpenTicket(leftDeviceId=").append(this.leftDeviceId).append(", rightDeviceId=").append(this.rightDeviceId)
                .append(", onBackGoToDetail="), this.onBackGoToDetail, ')');
    }
}
