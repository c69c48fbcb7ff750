/*
 * Navigation route to the about screen: a single stateless instance whose serializer is built from
 * RouteSerializerFactories the first time it is asked for.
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
public final class RootNavigation$AboutApp implements NavigationRoute {

    /**
     * PUBLICATION mode lets several threads build the serializer at the same moment, but only the
     * first finished value is kept and returned.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.ABOUT_APP);

    public static final RootNavigation$AboutApp INSTANCE = new RootNavigation$AboutApp();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$AboutApp() {
    }

    /**
     * Any instance of the class equals any other, because the route carries no data and the
     * private constructor leaves INSTANCE as the only one.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$AboutApp)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A fixed hash, consistent with equals treating all instances as one.
        return -1880243850;
    }

    @Override
    public final String toString() {
        return "AboutApp";
    }
}
