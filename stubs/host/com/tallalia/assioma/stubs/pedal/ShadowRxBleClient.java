// Robolectric shadow (host side): RxBleClient.create hands the app the stand-in BLE client.
package com.tallalia.assioma.stubs.pedal;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Active when robolectric.properties (or @Config) names it in "shadows" and instruments
 * com.polidea.rxandroidble2.
 */
@Implements(value = RxBleClient.class, isInAndroidSdk = false)
public class ShadowRxBleClient {
    @Implementation
    protected static RxBleClient create(Context context) {
        return PedalRegistry.client(context);
    }
}
