package com.tallalia.assioma.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tallalia.assioma.api.entity.GenericResponseEntity;
import com.tallalia.assioma.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkTest {
    private final ApiServer server = new ApiServer(443);

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void firmwares() throws Exception {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        AtomicReference<Object> result = new AtomicReference<>();
        queue.add(new EntityRequest<>(null, Request.Method.GET, "https://firmware.example/api/v1/firmwares?HW=04.00",
                GenericResponseEntity.class, null, result::set, result::set));
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("RESULT " + result.get()); if (result.get() instanceof Throwable) ((Throwable) result.get()).printStackTrace(System.out); System.out.println("SSL " + javax.net.ssl.HttpsURLConnection.getDefaultSSLSocketFactory() + " " + java.util.Arrays.toString(java.security.Security.getProviders()));
        assertNotNull(result.get());
    }
}
