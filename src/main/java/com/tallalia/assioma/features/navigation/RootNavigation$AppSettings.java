/*
 * Navigation route to the app settings screen: a single instance with no data, whose serializer is
 * made on first request.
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
public final class RootNavigation$AppSettings implements NavigationRoute {

    /**
     * Built lazily in PUBLICATION mode: concurrent first calls may each build a serializer, but
     * all callers get the first one stored.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.APP_SETTINGS);

    public static final RootNavigation$AppSettings INSTANCE = new RootNavigation$AppSettings();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$AppSettings() {
    }

    /**
     * With no fields to compare, equality comes down to being of this class; the private
     * constructor leaves INSTANCE alone.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$AppSettings)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash that agrees with equals for the single instance.
        return -2029685758;
    }

    @Override
    public final String toString() {
        return "AppSettings";
    }
}
