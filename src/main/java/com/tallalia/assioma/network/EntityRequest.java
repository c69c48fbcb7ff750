/*
 * Sends a request with an optional UTF-8 body and turns the answer into an object of the given
 * class with Gson. Volley calls getBodyContentType and getBody while sending, then
 * parseNetworkResponse on a worker thread, then deliverResponse with the parsed value. A parse
 * failure goes to the error listener instead of the listener.
 */
package com.tallalia.assioma.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

/**
 * A request whose answer is JSON parsed into {@code cls} with Gson. The body is JSON, or plain text
 * when {@code json} is false. An empty answer reaches the listener as null.
 */
public class EntityRequest<T> extends Request<T> {

    private final Class<T> cls;
    private final String body;
    private final boolean json;
    private final Response.Listener<T> listener;

    public EntityRequest(Context context, int method, String url, Class<T> cls, String body,
                         Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The shorter constructor always sends the body as JSON.
        this(context, method, url, cls, body, listener, errorListener, true);
    }

    public EntityRequest(Context context, int method, String url, Class<T> cls, String body,
                         Response.Listener<T> listener, Response.ErrorListener errorListener, boolean json) {
        super(method, url, errorListener);
        this.cls = cls;
        this.body = body;
        this.json = json;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return (json ? "application/json" : "text/plain") + "; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body makes getBody return null, so the request is sent without body bytes.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when the header names
            // none; a null data array counts as an empty answer.
            String text = response.data == null ? ""
                    : new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // Text that is only whitespace counts as empty and gives null without calling Gson.
            T result = text.trim().isEmpty() ? null : new Gson().fromJson(text, cls);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // An unknown charset or malformed JSON becomes a ParseError, which Volley hands to the
            // error listener, so the listener never sees it.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener may be null; the parsed answer is then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
