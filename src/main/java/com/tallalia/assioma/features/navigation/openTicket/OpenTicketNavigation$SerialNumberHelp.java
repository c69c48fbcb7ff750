/*
 * Stateless navigation key with one shared instance, used for the serial number help destination.
 * Its serializer is created lazily on first use, and equals accepts any instance of the class.
 */
package com.tallalia.assioma.features.navigation.openTicket;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import navigation.NavigationKey;

import ticket.SerialNumberHelpSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable
public final class OpenTicketNavigation$SerialNumberHelp implements NavigationKey {
    public static final OpenTicketNavigation$SerialNumberHelp INSTANCE = new OpenTicketNavigation$SerialNumberHelp();
    /**
     * PUBLICATION mode may build the value more than once under concurrent first access, but every
     * caller then gets the single kept result.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, SerialNumberHelpSerializer.INSTANCE);

    private OpenTicketNavigation$SerialNumberHelp() {
    }

    public final KSerializer serializer() {
        return (KSerializer) lazySerializer.getValue();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof OpenTicketNavigation$SerialNumberHelp;
    }

    @Override
    public final int hashCode() {
        // A fixed value, consistent with equals, which treats every instance as equal.
        return 346377600;
    }

    @Override
    public final String toString() {
        return "SerialNumberHelp";
    }
}
