package ble;

import persistence.LocalPersistence;

/** Stores what is known of the pedals in the local persistence. */
public final class BleDataPersistence {
    public final LocalPersistence persistence;

    public BleDataPersistence(LocalPersistence persistence) {
        this.persistence = persistence;
    }
}
