/*
 * Navigation route to the landing page carrying the hasDevices flag. One constructor takes the
 * flag directly, and the seenMask constructor rebuilds the route during deserialization.
 */
package com.tallalia.assioma.features.navigation;

import routes.LandingPageCompanion;
import routes.LandingPageSerializer;
import routes.NavigationRoute;

import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.PluginExceptionsKt;

import helpers.ObjectHelpers;

@Serializable
public final class RootNavigation$LandingPage implements NavigationRoute {

    public static final LandingPageCompanion Companion = new LandingPageCompanion();

    public final boolean hasDevices;

    /**
     * Bit 0 of seenMask must be set to show the flag was read; otherwise a missing-field exception
     * is raised with LandingPageSerializer's descriptor, and the throw null is never reached.
     */
    public RootNavigation$LandingPage(int seenMask, boolean hasDevices) {
        if (1 != (seenMask & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 1, LandingPageSerializer.descriptor);
            throw null;
        }
        this.hasDevices = hasDevices;
    }

    @Override
    public final String toString() {
        // Produces text such as LandingPage(hasDevices=false).
        return ObjectHelpers.appendClosingBoolean(new StringBuilder("LandingPage(hasDevices="), this.hasDevices, ')');
    }

    public RootNavigation$LandingPage(boolean hasDevices) {
        this.hasDevices = hasDevices;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RootNavigation$LandingPage)) {
            return false;
        }
        RootNavigation$LandingPage that = (RootNavigation$LandingPage) obj;
        // Equal exactly when the flags match, and hashCode hashes the same flag, so equal routes
        // share a hash.
        return this.hasDevices == that.hasDevices;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.hasDevices);
    }
}
