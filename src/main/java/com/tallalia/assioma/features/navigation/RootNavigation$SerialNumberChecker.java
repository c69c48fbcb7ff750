/*
 * Navigation route to the serial number checker screen; it holds no data, so one instance and a
 * serializer made on first request serve it.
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
public final class RootNavigation$SerialNumberChecker implements NavigationRoute {

    /**
     * Comes from RouteSerializerFactories when first read. PUBLICATION mode permits concurrent
     * builds but publishes only the first result.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.SERIAL_NUMBER_CHECKER);

    public static final RootNavigation$SerialNumberChecker INSTANCE = new RootNavigation$SerialNumberChecker();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$SerialNumberChecker() {
    }

    /**
     * Any object of this class counts as equal, because there are no fields to differ in and only
     * INSTANCE can exist.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$SerialNumberChecker)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed hash, consistent with the one-instance equality.
        return -1096973514;
    }

    @Override
    public final String toString() {
        return "SerialNumberChecker";
    }
}
