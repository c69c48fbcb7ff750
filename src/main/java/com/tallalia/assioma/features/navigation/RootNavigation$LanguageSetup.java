/*
 * Navigation route to the language setup screen: a stateless singleton whose serializer is built
 * the first time it is needed.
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
public final class RootNavigation$LanguageSetup implements NavigationRoute {

    /**
     * PUBLICATION-mode lazy value: concurrent first calls may each build one, but every caller
     * gets the first serializer stored.
     */
    public static final Lazy serializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, RouteSerializerFactories.LANGUAGE_SETUP);

    public static final RootNavigation$LanguageSetup INSTANCE = new RootNavigation$LanguageSetup();

    public final KSerializer serializer() {
        return (KSerializer) serializerDelegate.getValue();
    }

    private RootNavigation$LanguageSetup() {
    }

    /**
     * Only the class is compared, since the route carries nothing else; the private constructor
     * leaves INSTANCE alone.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$LanguageSetup)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Constant hash matching the equals rule.
        return 1781754147;
    }

    @Override
    public final String toString() {
        return "LanguageSetup";
    }
}
