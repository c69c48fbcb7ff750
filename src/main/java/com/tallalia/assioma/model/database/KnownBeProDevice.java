/*
 * ActiveAndroid entity for a device the app has seen, storing its name, id and ANT id. Rows are
 * built with the three-argument constructor and read through the getters, while the no-argument
 * constructor lets the library create objects when it loads rows.
 */
package com.tallalia.assioma.model.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Entity for "KnownBeProDevice" table
 */
@Table(name = "KnownBeProDevice")
public class KnownBeProDevice extends Model {

    /**
     * The name is the unique key, so saving another row with the same name replaces the stored one
     * and overwrites its id and ANT id.
     */
    @Column(index = true, name = "DeviceName", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String deviceName;

    @Column(index = true, name = "DeviceId")
    private String deviceId;

    @Column(name = "AntId")
    private String antId;

    public KnownBeProDevice() {
        super();
    }

    public String getAntId() {
        return antId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns a string representation of this KnownBeProDevice, based on its attributes
     *
     * @return string representation
     */
    @Override
    public String toString() {
        return "KnownBeProDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", address='" + deviceId + '\'' +
                ", antId='" + antId + "'" +
                '}';
    }

    public KnownBeProDevice (String deviceName, String deviceId, String antId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.antId = antId;
    }
}
