package com.welib.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welib.http.entity.ErrorInfo;
import com.welib.http.entity.Result;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the welib HTTP library, which can't be had here: a small working client. post sends
 * the params as a form POST off the main thread and reads the JSON reply {code, msg, data}, data as
 * the callback's type argument. The callback hears it on the main looper: code 0 as onSuccess,
 * another code, a network error or an unreadable reply as onFail.
 */
public class HttpUtil {

    private final Map<String, String> params;
    private final String url;

    private HttpUtil(Map<String, String> params, String url) {
        this.params = params;
        this.url = url;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The MD5 of the params sorted by name, as name=value pairs joined by '&'.
     */
    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public <T> void post(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable answer;
            try {
                Type type = TypeToken.getParameterized(Result.class, dataType(callback)).getType();
                Result<T> result = new Gson().fromJson(send(), type);
                answer = result.code == 0 ? () -> callback.onSuccess(result) : () -> callback.onFail(new ErrorInfo(result.code, result.msg));
            } catch (Exception e) {
                answer = () -> callback.onFail(new ErrorInfo(-1, String.valueOf(e)));
            }
            main.post(answer);
        }).start();
    }

    private static Type dataType(Callback<?> callback) {
        Type type = callback.getClass().getGenericSuperclass();
        return type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
    }

    private String send() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static class Builder {

        private final Map<String, String> params = new LinkedHashMap<>();
        private boolean needSign;
        private String url;

        public Builder setNeedSign(boolean needSign) {
            this.needSign = needSign;
            return this;
        }

        public Builder param(Map<String, String> params) {
            this.params.putAll(params);
            return this;
        }

        public Builder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public HttpUtil build() {
            Map<String, String> sent = new LinkedHashMap<>(params);
            if (needSign) {
                sent.put("sign", sign(params));
            }
            return new HttpUtil(sent, url);
        }
    }
}
