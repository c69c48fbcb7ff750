package com.tallalia.assioma.network;

import android.content.Context;

import com.android.volley.Request;
import com.tallalia.assioma.BeProApplication;
import com.tallalia.assioma.api.entity.GenericResponseEntity;
import com.tallalia.assioma.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Uploads a device's info map to the server: one plain-text POST per command of
 * {@link Utils#commandToSendToServer}, starting at {@code index}; each answer sends the next one.
 */
public class DeviceUpdater {

    public static void update(Context context, Map<String, ?> info, int index) {
        if (info == null || index >= Utils.commandToSendToServer.size()) {
            return;
        }
        String key = Utils.convertParamToSend(Utils.commandToSendToServer.get(index));
        String url = "https://api.powermeter.example/api/v1/powermeter_infos/" + key + "?uid=" + uid(info);
        EntityRequest<GenericResponseEntity> request = new EntityRequest<>(context, Request.Method.POST, url,
                GenericResponseEntity.class, Utils.convertArrayToString((String[]) info.get(key)),
                response -> update(context, info, index + 1), null, false);
        BeProApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The UID line of the "info" section, which names the device the sections belong to.
     */
    private static String uid(Map<String, ?> info) {
        String uid = "";
        if (info.get("info") instanceof String[]) {
            for (String line : (String[]) info.get("info")) {
                String kv = line.replace(" ", "").trim();
                if (kv.startsWith("UID=")) {
                    uid = kv.substring(4);
                }
            }
        }
        try {
            return URLEncoder.encode(uid, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return uid;
        }
    }
}
