/*
 * Navigation route for the screen shown after a device has been activated; it carries no data, so
 * one shared instance serves every navigation to it.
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
public final class RootNavigation$DeviceActivated implements NavigationRoute {

    /**
     * Supplies the serializer from RouteSerializerFactories on first use; PUBLICATION mode keeps
     * the first value built if threads race.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.DEVICE_ACTIVATED);

    public static final RootNavigation$DeviceActivated INSTANCE = new RootNavigation$DeviceActivated();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$DeviceActivated() {
    }

    /**
     * Equality holds for any object of this class, because the route has no state to differ in.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$DeviceActivated)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed hash matching the equals rule that all instances are the same.
        return 1188009913;
    }

    @Override
    public final String toString() {
        return "DeviceActivated";
    }
}
