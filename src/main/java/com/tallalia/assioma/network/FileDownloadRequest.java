/*
 * Fetches a URL and passes the response body to the listener exactly as received, with cache
 * headers taken from the response. No parsing step exists, so no body can fail here.
 */
package com.tallalia.assioma.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Downloads a file and hands its raw bytes to the listener.
 */
public class FileDownloadRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;

    public FileDownloadRequest(int method, String url, Response.Listener<byte[]> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // No null check here, so the constructor must be given a non-null listener.
        listener.onResponse(response);
    }
}
