package ble;

/** The pedals' data, read and written through BleDataPersistence. */
public final class BleDataRepository {
    public final BleDataPersistence persistence;

    public BleDataRepository(BleDataPersistence persistence) {
        this.persistence = persistence;
    }
}
