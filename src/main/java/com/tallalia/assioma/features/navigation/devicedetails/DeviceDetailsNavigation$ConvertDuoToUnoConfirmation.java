/*
 * Immutable @Serializable value implementing NavigationRoute that holds only a left device id.
 * Deserialization goes through the seenMask constructor. Other code uses the one-argument
 * constructor, which stores the id without a null check. Equality, hashing and the string form all
 * depend on that single id.
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.jvm.internal.Intrinsics;

import helpers.ObjectHelpers;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import navigation.NavigationRoute;

import routes.ConvertDuoToUnoConfirmationCompanion;
import routes.ConvertDuoToUnoConfirmationSerializer;

@Serializable
public final class DeviceDetailsNavigation$ConvertDuoToUnoConfirmation implements NavigationRoute {
    public static final ConvertDuoToUnoConfirmationCompanion Companion = new ConvertDuoToUnoConfirmationCompanion();
    public final String leftDeviceId;

    // Used by the generated serializer; seenMask flags the properties that were decoded.
    public DeviceDetailsNavigation$ConvertDuoToUnoConfirmation(int seenMask, String leftDeviceId) {
        // Mask 1 covers only bit 0, the id, so a seenMask of 0 fails the test and throws the
        // missing-field exception.
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, ConvertDuoToUnoConfirmationSerializer.descriptor);
            throw null;
        }
        this.leftDeviceId = leftDeviceId;
    }

    @Override
    public final String toString() {
        return ObjectHelpers.appendClosingString(new StringBuilder("ConvertDuoToUnoConfirmation(leftDeviceId="), this.leftDeviceId, ')');
    }

    public DeviceDetailsNavigation$ConvertDuoToUnoConfirmation(String leftDeviceId) {
        this.leftDeviceId = leftDeviceId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$ConvertDuoToUnoConfirmation)) {
            return false;
        }
        return Intrinsics.areEqual(this.leftDeviceId, ((DeviceDetailsNavigation$ConvertDuoToUnoConfirmation) obj).leftDeviceId);
    }

    @Override
    public final int hashCode() {
        // The hash is exactly the id's String hash, so an id of "a" yields 97.
        return this.leftDeviceId.hashCode();
    }
}
