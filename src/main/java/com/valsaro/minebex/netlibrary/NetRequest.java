package com.valsaro.minebex.netlibrary;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request for NetClient: url, method, headers and body, turned into an okhttp Request by
 * build(). Results come back through deliverResponse/deliverError, on the main thread when sent
 * with enqueue2.
 */
public class NetRequest implements ResponseCallback {

    /**
     * GET has no body, UPLOAD posts multipart, the rest send requestBody() under their own method
     * name.
     */
    public enum RequestType {
        GET, POST, PUT, DELETE, UPLOAD
    }

    /** Set once the result was delivered (or the request dropped); later deliveries are skipped. */
    public boolean isFinished;
    /** The body comes as msgpack and is turned into JSON text before delivery. */
    public boolean useMsgPack;
    /** Last good body per request (tag, else url), answered when the network fails. */
    private static final Map<Object, String> lastBodies = Collections.synchronizedMap(
            new LinkedHashMap<Object, String>(16, 0.75f, true) {
                // Access order plus this check keep the 100 most recently used keys; the 101st put
                // drops the least recently touched.
                @Override
                protected boolean removeEldestEntry(Map.Entry<Object, String> eldest) {
                    return size() > 100;
                }
            });

    /**
     * Bodies are stored and read back only when this flag is set.
     */
    private boolean cacheIfNetError;

    private String url;
    private RequestType type = RequestType.GET;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Map<String, Object> params;
    private byte[] bytes;
    private File file;
    private MediaType contentType;
    private Object tag;
    /** Seconds a cached copy may be served instead of the network; -1 for any age, 0 for none. */
    private int cacheTime;
    private List<NetCallback> callbacks;

    public NetRequest url(String url) {
        this.url = url;
        return this;
    }

    public NetRequest type(RequestType type) {
        this.type = type;
        return this;
    }

    public NetRequest addHeader(String name, String value) {
        // Null names or values are ignored; a repeated name replaces the earlier value.
        if (name != null && value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public NetRequest body(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public NetRequest body(byte[] bytes) {
        this.bytes = bytes;
        return this;
    }

    public NetRequest file(File file) {
        this.file = file;
        return this;
    }

    public NetRequest contentType(MediaType contentType) {
        this.contentType = contentType;
        return this;
    }

    public NetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public NetRequest cacheTime(int seconds) {
        this.cacheTime = seconds;
        return this;
    }

    public void loadCacheIfNetError() {
        cacheIfNetError = true;
    }

    /**
     * Keyed by tag, else url; a later body for the same key replaces the earlier one, and a null
     * body is not kept.
     */
    void keepBody(String body) {
        if (cacheIfNetError && body != null) {
            lastBodies.put(tag != null ? tag : url, body);
        }
    }

    String lastBody() {
        // Null when the flag is off or nothing was kept for this key.
        return cacheIfNetError ? lastBodies.get(tag != null ? tag : url) : null;
    }

    public void addCallback(NetCallback callback) {
        // Created on first use; adding the same callback twice calls it twice.
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    /** When false the request skips the HTTP cache (no conditional request, no 304). */
    public boolean notModifiedCacheEnable() {
        return true;
    }

    public boolean isFinish() {
        return isFinished;
    }

    public void finish() {
        isFinished = true;
    }

    public Request build() {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces, so each name gets exactly one value.
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        // Negative means any staleness (Integer.MAX_VALUE seconds); 60 accepts a cached answer up
        // to 60 seconds stale.
        if (cacheTime != 0) {
            builder.cacheControl(new CacheControl.Builder()
                    .maxStale(cacheTime < 0 ? Integer.MAX_VALUE : cacheTime, TimeUnit.SECONDS).build());
        } else if (!notModifiedCacheEnable()) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        switch (type) {
            case GET:
                builder.get();
                break;
            case UPLOAD:
                builder.post(multipartBody());
                break;
            default:
                // requestBody() never returns null, since okhttp refuses POST and PUT without a
                // body.
                builder.method(type.name(), requestBody());
                break;
        }
        return builder.build();
    }

    private MediaType bodyType() {
        // An explicit contentType wins over a Content-Type header; with neither, the body has no
        // media type.
        if (contentType != null) {
            return contentType;
        }
        String header = headers.get("Content-Type");
        // MediaType.parse gives null for a malformed header value.
        return header != null ? MediaType.parse(header) : null;
    }

    private RequestBody requestBody() {
        // Only one source is sent: file first, then bytes, then form params.
        if (file != null) {
            return RequestBody.create(bodyType(), file);
        }
        if (bytes != null) {
            return RequestBody.create(bodyType(), bytes);
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // Null values are skipped; others are sent as String.valueOf, so 5 becomes "5".
                if (param.getValue() != null) {
                    form.add(param.getKey(), String.valueOf(param.getValue()));
                }
            }
        }
        return form.build();
    }

    private RequestBody multipartBody() {
        // Only params are used here; the file and bytes fields are ignored for UPLOAD.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                Object value = param.getValue();
                // File values become file parts named after the file, sent as octet-stream.
                if (value instanceof File) {
                    File part = (File) value;
                    multipart.addFormDataPart(param.getKey(), part.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), part));
                } else if (value != null) {
                    multipart.addFormDataPart(param.getKey(), String.valueOf(value));
                }
            }
        }
        return multipart.build();
    }

    /**
     * Callbacks run in the order they were added; isFinished is not checked here.
     */
    @Override
    public void deliverResponse(Response response, String body) {
        if (callbacks != null) {
            for (NetCallback callback : callbacks) {
                callback.deliverResponse(response, body);
            }
        }
    }

    @Override
    public void deliverError(Exception error) {
        if (callbacks != null) {
            for (NetCallback callback : callbacks) {
                callback.deliverError(error);
            }
        }
    }
}
