package com.tallalia.assioma.repositories.requests;

import kotlin.jvm.internal.Intrinsics;

import com.tallalia.database.model.DBDimensions;
import com.tallalia.database.model.DBMobileDeviceInfo;

import models.Dimensions;
import models.MobileDeviceInfo;

public final class DeviceInfoRequestKt {
    /**
     * Converts the stored device info into the request model, keeping every field in constructor
     * order.
     */
    public static final MobileDeviceInfo toMobileDeviceInfo(DBMobileDeviceInfo dBMobileDeviceInfo) {
        Dimensions dimensions;
        Intrinsics.checkNotNullParameter(dBMobileDeviceInfo, "<this>");
        DBDimensions dimensions2 = dBMobileDeviceInfo.getDimensions();
        // Absent stored dimensions stay null instead of becoming a zeroed Dimensions.
        if (dimensions2 != null) {
            dimensions = new Dimensions(dimensions2.getWidth(), dimensions2.getHeight(), dimensions2.getScale());
        } else {
            dimensions = null;
        }
        return new MobileDeviceInfo(dBMobileDeviceInfo.getAppVersion(), dBMobileDeviceInfo.getBuildVersion(), dBMobileDeviceInfo.getBuildNumber(), dBMobileDeviceInfo.getLanguage(), dBMobileDeviceInfo.getDeviceModel(), dBMobileDeviceInfo.getDeviceType(), dBMobileDeviceInfo.getDeviceOS(), dBMobileDeviceInfo.getDeviceId(), dBMobileDeviceInfo.getDeviceBrand(), dBMobileDeviceInfo.getTimezone(), dimensions);
    }
}
