/*
 * Navigation route to the device management screen: a data-free singleton with a serializer that
 * is created when first requested.
 */
package com.tallalia.assioma.features.navigation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import routes.NavigationRoute;
import routes.RouteSerializerFactories;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class RootNavigation$DeviceManagement implements NavigationRoute {

    /**
     * Lazy in PUBLICATION mode, so racing first calls may each build a serializer, yet all callers
     * see the first value stored.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.DEVICE_MANAGEMENT);

    public static final RootNavigation$DeviceManagement INSTANCE = new RootNavigation$DeviceManagement();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$DeviceManagement() {
    }

    /**
     * Equal to any object of this class; no fields exist to compare, and the private constructor
     * leaves INSTANCE as the only one.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$DeviceManagement)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash, consistent with all instances being equal.
        return -1372625061;
    }

    @Override
    public final String toString() {
        return "DeviceManagement";
    }
}
