/*
 * ActiveAndroid entity that records which firmware file was downloaded for a device, keyed by the
 * device id. findByDeviceId reads a row back by that id, and the setters fill a new or loaded row
 * before the inherited save stores it.
 */
package com.tallalia.assioma.model.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * Entity for "DownloadedFirmware" table
 */
@Table(name = "DownloadedFirmware")
public class DownloadedFirmware extends Model {

    /**
     * Returns firmware downloaded by searching on deviceId value
     *
     * @param deviceId
     * @return DownloadedFirmware object
     */
    public static DownloadedFirmware findByDeviceId(String deviceId) {
        // executeSingle returns the first matching row, or null when no row has been stored for
        // this id.
        return new Select().from(DownloadedFirmware.class).where("DeviceId = ?", deviceId).executeSingle();
    }

    /**
     * The unique group "keys" with REPLACE means that saving a second row with the same device id
     * replaces the earlier row instead of failing, so each id keeps one firmware record.
     */
    @Column(name = "DeviceId", onUniqueConflicts = Column.ConflictAction.REPLACE, uniqueGroups = "keys")
    private String deviceId;

    @Column(name = "FileName")
    private String fileName;

    @Column(name = "DeviceBT")
    private String deviceBt;

    public DownloadedFirmware() {
        super();
    }

    public String getDeviceBt() {
        return deviceBt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setDeviceBt(String deviceBt) {
        this.deviceBt = deviceBt;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns a string representation of this DownloadedFirmware, based on its attributes
     *
     * @return string representation
     */
    @Override
    public String toString() {
        return "DownloadedFirmware{" +
                "fileName='" + fileName + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceBT='" + deviceBt + '\'' +
                '}';
    }
}
