/*
 * Converts a stored DBMobileDeviceInfo record into a MobileDeviceInfo, copying ten app and device
 * values (versions, build, language, model, type, OS, id, brand, timezone) and rebuilding the
 * optional dimensions.
 */
package com.tallalia.assioma.repositories.requests;

import kotlin.jvm.internal.Intrinsics;

import com.tallalia.database.model.DBDimensions;
import com.tallalia.database.model.DBMobileDeviceInfo;

import models.Dimensions;
import models.MobileDeviceInfo;

public final class DeviceInfoRequestKt {
    public static final MobileDeviceInfo toMobileDeviceInfo(DBMobileDeviceInfo dbMobileDeviceInfo) {
        Dimensions dimensions;
        Intrinsics.checkNotNullParameter(dbMobileDeviceInfo, "<this>");
        DBDimensions dbDimensions = dbMobileDeviceInfo.getDimensions();
        // Dimensions are optional: a missing DBDimensions yields null rather than an exception,
        // while a present one has its width, height and scale copied into a new Dimensions.
        if (dbDimensions != null) {
            dimensions = new Dimensions(dbDimensions.getWidth(), dbDimensions.getHeight(), dbDimensions.getScale());
        } else {
            dimensions = null;
        }
        // The rebuilt dimensions are passed last, after the ten copied values.
        return new MobileDeviceInfo(dbMobileDeviceInfo.getAppVersion(), dbMobileDeviceInfo.getBuildVersion(), dbMobileDeviceInfo.getBuildNumber(), dbMobileDeviceInfo.getLanguage(), dbMobileDeviceInfo.getDeviceModel(), dbMobileDeviceInfo.getDeviceType(), dbMobileDeviceInfo.getDeviceOS(), dbMobileDeviceInfo.getDeviceId(), dbMobileDeviceInfo.getDeviceBrand(), dbMobileDeviceInfo.getTimezone(), dimensions);
    }
}
