/*
 * Navigation route to the theme setup screen: no data, one shared instance, and a serializer built
 * when first requested.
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
public final class RootNavigation$ThemeSetup implements NavigationRoute {

    /**
     * Lazy in PUBLICATION mode, so concurrent first calls may each build a serializer, but only
     * the first stored is returned.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.THEME_SETUP);

    public static final RootNavigation$ThemeSetup INSTANCE = new RootNavigation$ThemeSetup();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$ThemeSetup() {
    }

    /**
     * Equal to any object of this class, since no fields exist and only INSTANCE is ever created.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$ThemeSetup)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash matching the equals rule.
        return 401847254;
    }

    @Override
    public final String toString() {
        return "ThemeSetup";
    }
}
