// Stand-in for OkGo 3.x's PostRequest (not served by any registry here): a JSON body (upJson),
// or the params and files as a multipart form.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Map.Entry<String, File>> files = new ArrayList<>();
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    /**
     * The flag is ignored here: without upJson the body is always multipart, even with no files,
     * while OkGo sends params without files as a URL-encoded form unless this flag is set true.
     */
    public PostRequest<T> isMultipart(boolean isMultipart) {
        return this;
    }

    /** Each value is sent as its text form (a Gson number 5 as "5.0"). */
    public PostRequest<T> params(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) {
            params.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> list) {
        for (File f : list) {
            files.add(new AbstractMap.SimpleEntry<>(key, f));
        }
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected RequestBody body() {
        if (json != null) {
            return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files) {
            File f = e.getValue();
            String type = URLConnection.guessContentTypeFromName(f.getName());
            body.addFormDataPart(e.getKey(), f.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
        }
        return body.build();
    }
}
