package com.tallalia.assioma.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.api.entity.ActivationEntity;
import com.tallalia.assioma.api.entity.GenericResponseEntity;
import com.tallalia.assioma.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Server calls through the app's request queue to the stand-in API server over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private final ApiServer server = new ApiServer();
    /**
     * The value holds whatever the last listener delivered: an entity, null for an empty answer,
     * or a VolleyError.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * Reset by send before each request, so an answer left from an earlier call is not taken for
     * the new one.
     */
    private boolean answered;

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void onAnswer(Object value) {
        answer.set(value);
        answered = true;
    }

    private Object send(Request<?> request) throws InterruptedException {
        answered = false;
        BeProApplication.getInstance().addToRequestQueue(request);
        // The loop pumps the main looper, where Volley delivers its callbacks, for up to 1500
        // rounds of 20 ms, about 30 s.
        for (int i = 0; i < 1500 && !answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", answered);
        return answer.get();
    }

    /**
     * The json flag is passed straight to EntityRequest. The firmware check sends a plain text
     * body with false, and the block lookup uses true.
     */
    private EntityRequest<GenericResponseEntity> request(int method, String url, String body, boolean json) {
        return new EntityRequest<>(BeProApplication.getInstance(), method, url, GenericResponseEntity.class, body,
                this::onAnswer, this::onAnswer, json);
    }

    @Test
    public void upgradeCheckAnswersNewestFirmwareForTheHardware() throws Exception {
        GenericResponseEntity response = (GenericResponseEntity) send(request(Request.Method.POST,
                "https://firmware-api.example/api/v1/firmwares/upgrade", "HW=04.00\nAP=3.0\n", false));
        assertEquals("3.1", response.getFirmwareResponseEntity().getAp());
    }

    @Test
    public void repeatedActivationGivesServerTextToErrorListener() throws Exception {
        ActivationEntity entity = new ActivationEntity();
        entity.setUid("A1B2C3");
        String url = "https://activation-server.example/api/v1/powermeter_activations";
        // The first activation of this uid succeeds, which makes the second identical one fail.
        send(new EntityRequest<>(BeProApplication.getInstance(), Request.Method.POST, url,
                GenericResponseEntity.class, new Gson().toJson(entity), this::onAnswer, this::onAnswer));
        VolleyError error = (VolleyError) send(new EntityRequest<>(BeProApplication.getInstance(), Request.Method.POST,
                url, GenericResponseEntity.class, new Gson().toJson(entity), this::onAnswer, this::onAnswer));
        // ErrorMessages turns the error into the server's raw JSON body rather than a fixed app
        // text.
        assertEquals("{\"uid\":[\"has already been taken\"]}", ErrorMessages.getMessage(error, BeProApplication.getInstance()));
    }

    @Test
    public void lockRequestIsNullUntilFiled() throws Exception {
        String url = "https://api.powermeter.example/api/v1/powermeter_blocks/A1B2C3";
        // No lock is filed yet, so the listener receives null.
        assertNull(send(request(Request.Method.GET, url, null, true)));
        // fileLock returns the auth token that the next lookup must echo back.
        String token = server.fileLock("A1B2C3");
        GenericResponseEntity response = (GenericResponseEntity) send(request(Request.Method.GET, url, null, true));
        assertEquals(token, response.getBlockResponse().getAuthToken());
    }

    @Test
    public void deviceUpdaterUploadsEverySectionOfTheInfo() throws Exception {
        Map<String, Object> info = new HashMap<>();
        info.put("param", new String[]{"crank_len;1725;CRANK;0;1500;1900;1725"});
        info.put("batt", new String[]{"SOC=87"});
        info.put("info", new String[]{"HW=04.00", "UID=A1B2C3"});
        // DeviceUpdater posts the sections asynchronously, so the loop below waits until the
        // server holds all three for this uid.
        DeviceUpdater.update(BeProApplication.getInstance(), info, 0);
        for (int i = 0; i < 1500 && (server.deviceInfo("A1B2C3") == null || server.deviceInfo("A1B2C3").size() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Each string of a section's array is stored as one line ending in a newline, for example
        // "HW=04.00\nUID=A1B2C3\n" for info.
        assertEquals("{batt=SOC=87\n, info=HW=04.00\nUID=A1B2C3\n, param=crank_len;1725;CRANK;0;1500;1900;1725\n}",
                String.valueOf(server.deviceInfo("A1B2C3")));
    }

    @Test
    public void fileDownloadDeliversTheFileBytes() throws Exception {
        // addFirmware returns the download URL, and its last path segment is the file name that
        // server.file looks up.
        String url = server.addFirmware("06.00", "4.0.0");
        byte[] data = (byte[]) send(new FileDownloadRequest(Request.Method.GET, url, this::onAnswer, this::onAnswer));
        assertArrayEquals(server.file(url.substring(url.lastIndexOf('/') + 1)), data);
    }
}
