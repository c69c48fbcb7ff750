/*
 * Navigation route to the splash screen in the navigation graph: a data-free singleton with a
 * serializer built on first use.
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
public final class RootNavigation$SplashScreen implements NavigationRoute {

    /**
     * Created lazily in PUBLICATION mode, so a race on first access may build more than one
     * serializer but exposes only the first.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.SPLASH_SCREEN);

    public static final RootNavigation$SplashScreen INSTANCE = new RootNavigation$SplashScreen();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$SplashScreen() {
    }

    /**
     * Equality only checks the class, since the route carries no state and the private constructor
     * keeps a single instance.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$SplashScreen)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash agreeing with equals.
        return 698480341;
    }

    @Override
    public final String toString() {
        return "SplashScreen";
    }
}
