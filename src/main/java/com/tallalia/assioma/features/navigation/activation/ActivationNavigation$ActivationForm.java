/*
 * Holds the parameters of the activation form route as an immutable, serializable value: a left
 * device id, an optional right device id, a silent-activation flag for each side, and whether the
 * route was opened from device detail. The public constructor rejects a null leftDeviceId. The
 * mask constructor checks only that all five fields were seen, and otherwise throws the
 * serialization library's missing-field exception. equals, hashCode and toString all cover the
 * same five fields, so routes built with equal values compare equal and hash alike.
 */
package com.tallalia.assioma.features.navigation.activation;

import kotlin.jvm.internal.Intrinsics;

import activationroutes.ActivationFormCompanion;
import activationroutes.ActivationFormSerializer;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import route.NavigationRoute;

@Serializable
public final class ActivationNavigation$ActivationForm implements NavigationRoute {

    public static final ActivationFormCompanion Companion = new ActivationFormCompanion();
    /**
     * Required: the public constructor rejects null here, and hashCode calls
     * leftDeviceId.hashCode() with no null guard.
     */
    public final String leftDeviceId;
    public final boolean fromDeviceDetail;
    public final boolean isLeftSilentActivation;
    public final boolean isRightSilentActivation;
    /**
     * May be null. equals treats two nulls as equal through Intrinsics.areEqual, and hashCode
     * counts a null as 0.
     */
    public final String rightDeviceId;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivationNavigation$ActivationForm)) {
            return false;
        }
        ActivationNavigation$ActivationForm form = (ActivationNavigation$ActivationForm) other;
        // Intrinsics.areEqual is null-safe, so both ids are compared without first checking for
        // null.
        if (!Intrinsics.areEqual(this.leftDeviceId, form.leftDeviceId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rightDeviceId, form.rightDeviceId)) {
            return false;
        }
        if (this.isLeftSilentActivation != form.isLeftSilentActivation) {
            return false;
        }
        if (this.isRightSilentActivation != form.isRightSilentActivation) {
            return false;
        }
        return this.fromDeviceDetail == form.fromDeviceDetail;
    }

    @Override
    public final int hashCode() {
        // The hash starts as leftDeviceId's hash times 31, then adds rightDeviceId's hash, or 0
        // when it is null. That sum times 31 has the two silent flags folded in by
        // ObjectHelpers.hashCombineBoolean. Boolean.hashCode of fromDeviceDetail (1231 for true,
        // 1237 for false) is added last.
        int hash = this.leftDeviceId.hashCode() * 31;
        String rightDeviceId = this.rightDeviceId;
        return Boolean.hashCode(this.fromDeviceDetail) + ObjectHelpers.hashCombineBoolean(ObjectHelpers.hashCombineBoolean((hash + (rightDeviceId == null ? 0 : rightDeviceId.hashCode())) * 31, this.isLeftSilentActivation, 31), this.isRightSilentActivation, 31);
    }

    @Override
    public final String toString() {
        // Fields are printed in the same order that equals compares them; the last value and the
        // closing parenthesis go through ObjectHelpers.appendClosingBoolean, whose result is the
        // returned string.
        StringBuilder sb = new StringBuilder("ActivationForm(leftDeviceId=");
        sb.append(this.leftDeviceId);
        sb.append(", rightDeviceId=");
        sb.append(this.rightDeviceId);
        sb.append(", isLeftSilentActivation=");
        sb.append(this.isLeftSilentActivation);
        sb.append(", isRightSilentActivation=");
        sb.append(this.isRightSilentActivation);
        sb.append(", fromDeviceDetail=");
        return ObjectHelpers.appendClosingBoolean(sb, this.fromDeviceDetail, ')');
    }

    // Used by the serializer; the mask must mark all five fields as present.
    public ActivationNavigation$ActivationForm(int seenMask, String leftDeviceId, String rightDeviceId, boolean isLeftSilentActivation, boolean isRightSilentActivation, boolean fromDeviceDetail) {
        // 31 is binary 11111, one bit per field, and all five bits must be set. Higher bits are
        // ignored, so seenMask 63 passes while 15 (01111) does not.
        if (31 == (seenMask & 31)) {
            this.leftDeviceId = leftDeviceId;
            this.rightDeviceId = rightDeviceId;
            this.isLeftSilentActivation = isLeftSilentActivation;
            this.isRightSilentActivation = isRightSilentActivation;
            this.fromDeviceDetail = fromDeviceDetail;
            return;
        }
        // Gets the seen mask, the required mask 31 and the descriptor, so the raised exception can
        // tell which fields were absent.
        PluginExceptionsKt.throwMissingFieldException(seenMask, 31, ActivationFormSerializer.descriptor);
        // Ends this path with a throw, so the compiler accepts that the final fields are left
        // unassigned here.
        throw null;
    }

    public ActivationNavigation$ActivationForm(String leftDeviceId, String rightDeviceId, boolean isLeftSilentActivation, boolean isRightSilentActivation, boolean fromDeviceDetail) {
        Intrinsics.checkNotNullParameter(leftDeviceId, "leftDeviceId");
        this.leftDeviceId = leftDeviceId;
        // rightDeviceId has no null check, so a route for a single device can pass null.
        this.rightDeviceId = rightDeviceId;
        this.isLeftSilentActivation = isLeftSilentActivation;
        this.isRightSilentActivation = isRightSilentActivation;
        this.fromDeviceDetail = fromDeviceDetail;
    }
}
