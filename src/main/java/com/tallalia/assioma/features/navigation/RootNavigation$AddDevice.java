/*
 * Navigation route to the add-device screen carrying one boolean flag. The no-argument constructor
 * sets the flag to true, and the two-argument constructor is the path used to rebuild the route
 * from its serialized form.
 */
package com.tallalia.assioma.features.navigation;

import routes.AddDeviceCompanion;
import routes.AddDeviceSerializer;
import routes.NavigationRoute;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import helpers.ObjectHelpers;

@Serializable
public final class RootNavigation$AddDevice implements NavigationRoute {

    public static final AddDeviceCompanion Companion = new AddDeviceCompanion();

    public final boolean isFromAddDevice;

    public RootNavigation$AddDevice() {
        this.isFromAddDevice = true;
    }

    @Override
    public final String toString() {
        // Produces text such as AddDevice(isFromAddDevice=true).
        return ObjectHelpers.appendClosingBoolean(new StringBuilder("AddDevice(isFromAddDevice="), this.isFromAddDevice, ')');
    }

    /**
     * Bit 0 of seenMask marks isFromAddDevice as read. When it is clear, as with seenMask 0, a
     * missing-field exception is thrown using AddDeviceSerializer's descriptor, and the throw null
     * is never reached.
     */
    public RootNavigation$AddDevice(int seenMask, boolean isFromAddDevice) {
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, AddDeviceSerializer.descriptor);
            throw null;
        }
        this.isFromAddDevice = isFromAddDevice;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$AddDevice)) {
            return false;
        }
        RootNavigation$AddDevice that = (RootNavigation$AddDevice) obj;
        // Two routes are equal exactly when their flags match, and hashCode hashes the same flag.
        return this.isFromAddDevice == that.isFromAddDevice;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.isFromAddDevice);
    }
}
