/*
 * Stateless @Serializable NavigationRoute singleton available as INSTANCE, with a private
 * constructor. equals treats every instance of the class as equal, hashCode returns a constant
 * literal and toString returns "ReplaceDeviceIntroduction".
 */
package com.tallalia.assioma.features.navigation.devicedetails;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import navigation.NavigationRoute;

import routes.RouteSerializerProvider;

@Serializable
public final class DeviceDetailsNavigation$ReplaceDeviceIntroduction implements NavigationRoute {
    public static final DeviceDetailsNavigation$ReplaceDeviceIntroduction INSTANCE = new DeviceDetailsNavigation$ReplaceDeviceIntroduction();
    /**
     * Holds the serializer produced by RouteSerializerProvider.replaceDeviceIntroduction, created
     * on the first serializer() call. Under PUBLICATION, racing first callers may each create one,
     * but all receive the first stored value.
     */
    public static final Lazy cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerProvider.replaceDeviceIntroduction);

    public final KSerializer serializer() {
        return (KSerializer) cachedSerializer$delegate.getValue();
    }

    private DeviceDetailsNavigation$ReplaceDeviceIntroduction() {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceDetailsNavigation$ReplaceDeviceIntroduction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return 2009193598;
    }

    @Override
    public final String toString() {
        return "ReplaceDeviceIntroduction";
    }
}
