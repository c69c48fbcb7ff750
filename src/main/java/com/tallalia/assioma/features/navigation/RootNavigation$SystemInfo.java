/*
 * Navigation route to the system info screen, a stateless singleton whose serializer is made the
 * first time it is asked for.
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
public final class RootNavigation$SystemInfo implements NavigationRoute {

    /**
     * PUBLICATION-mode lazy value taken from RouteSerializerFactories; the first serializer built
     * is the one every caller receives.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.SYSTEM_INFO);

    public static final RootNavigation$SystemInfo INSTANCE = new RootNavigation$SystemInfo();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$SystemInfo() {
    }

    /**
     * Any instance of this class is equal to any other, because there is no state to compare.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$SystemInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed hash consistent with equals.
        return 506676511;
    }

    @Override
    public final String toString() {
        return "SystemInfo";
    }
}
