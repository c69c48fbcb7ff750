/*
 * Asks for the BLE client's recommended scan permissions under a fixed request code, then reads
 * the answer in the activity's permission callback. Both methods fetch the same list from the
 * client, so they agree on which permissions count.
 */
package com.tallalia.assioma.utils.ble;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.polidea.rxandroidble2.RxBleClient;

/**
 * Asks for the runtime permissions a BLE scan needs, as the BLE client recommends them.
 */
public class LocationPermission {
    public static final int REQUEST_PERMISSION_BLE_SCAN = 101;

    public static void requestLocationPermission(Activity activity, RxBleClient client) {
        ActivityCompat.requestPermissions(activity, client.getRecommendedScanRuntimePermissions(),
                REQUEST_PERMISSION_BLE_SCAN);
    }

    public static boolean isRequestLocationPermissionGranted(int requestCode, String[] permissions,
                                                             int[] grantResults, RxBleClient client) {
        // A result carrying any other request code belongs to a different request.
        if (requestCode != REQUEST_PERMISSION_BLE_SCAN) {
            return false;
        }
        String[] recommended = client.getRecommendedScanRuntimePermissions();
        // permissions and grantResults are matched by index, and the first granted recommended
        // permission returns true. A result granting one of two recommended permissions gives
        // true.
        for (int i = 0; i < permissions.length; i++) {
            for (String permission : recommended) {
                if (permission.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
