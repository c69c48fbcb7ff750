/*
 * Navigation route to the help screen, with no data of its own; a single instance and a lazily
 * made serializer serve every use.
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
public final class RootNavigation$Help implements NavigationRoute {

    /**
     * The serializer comes from RouteSerializerFactories on first access; in PUBLICATION mode the
     * first finished value is the one kept.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.HELP);

    public static final RootNavigation$Help INSTANCE = new RootNavigation$Help();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$Help() {
    }

    /**
     * Any instance of this class equals any other, since the route holds no state.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$Help)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fixed hash that agrees with equals.
        return -298329501;
    }

    @Override
    public final String toString() {
        return "Help";
    }
}
