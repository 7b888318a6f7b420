package com.dorvoza.util.api;

import org.apache.commons.compress.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Plain HTTP calls to the backend. The access token goes in the "Token" header. When the setting
 * dorvoza.server (host:port) is given, every request goes to that server instead of the host in
 * the URL, keeping path and query.
 */
public final class HttpClient {
    /**
     * Both getInstance and init return this one instance; every request method is static, so the
     * instance holds no state.
     */
    private static final HttpClient instance = new HttpClient();
    private static final String FORM = "application/x-www-form-urlencoded";
    /**
     * In milliseconds, used for connecting and for each read.
     */
    private static final int TIMEOUT = 15000;

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public static HttpClient init() {
        return instance;
    }

    /** The URL as requested: rewritten to the server of the dorvoza.server setting when set. */
    public static String resolve(String url) {
        // The property is read on every call, so setting or clearing it applies from the next
        // request on.
        String server = System.getProperty("dorvoza.server");
        if (server == null || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return "http://" + server + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    private static HttpResponse request(String method, String token, String contentType,
            String url, String body, Map<String, String> headers) throws IOException {
        // The rewrite happens here, so every verb below follows the dorvoza.server setting.
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            connection.setRequestMethod(method);
        } catch (ProtocolException e) {
            // the JDK's connection knows no PATCH: tunnel it through POST
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-HTTP-Method-Override", method);
        }
        // A null token sends no Token header, as the header-map GET does.
        if (token != null) {
            connection.setRequestProperty("Token", token);
        }
        // Extra headers are set after Token, so a Token entry in the map replaces it.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // Output is opened only when there is a body; get and delete never send one.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        HttpResponse response = new HttpResponse();
        response.code = connection.getResponseCode();
        response.headers = connection.getHeaderFields();
        // Statuses of 400 and up are read from the error stream, which may be null; the body is
        // then "", never null.
        InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        response.body = in == null ? "" : new String(IOUtils.toByteArray(in), "UTF-8");
        connection.disconnect();
        return response;
    }

    /** A body that starts like JSON is sent as JSON, any other as a form. */
    private static String typeOf(String body) {
        String start = body == null ? "" : body.trim();
        return start.startsWith("{") || start.startsWith("[") ? "application/json" : FORM;
    }

    public static HttpResponse get(String token, String url) throws IOException {
        return request("GET", token, null, url, null, null);
    }

    public static HttpResponse get(String url, Map<String, String> headers) throws IOException {
        return request("GET", null, null, url, null, headers);
    }

    public static HttpResponse post(String token, String url, String body) throws IOException {
        return request("POST", token, typeOf(body), url, body, null);
    }

    public static HttpResponse post(String token, String contentType, String url, String body)
            throws IOException {
        return request("POST", token, contentType, url, body, null);
    }

    public static HttpResponse postForm(String token, String url, String form) throws IOException {
        return request("POST", token, FORM, url, form, null);
    }

    public static HttpResponse put(String token, String url, String body) throws IOException {
        return request("PUT", token, typeOf(body), url, body, null);
    }

    public static HttpResponse put(String token, String contentType, String url, String body)
            throws IOException {
        return request("PUT", token, contentType, url, body, null);
    }

    public static HttpResponse putForm(String token, String url, String form) throws IOException {
        return request("PUT", token, FORM, url, form, null);
    }

    public static HttpResponse patch(String token, String url, String form) throws IOException {
        return request("PATCH", token, FORM, url, form, null);
    }

    public static HttpResponse delete(String token, String url) throws IOException {
        return request("DELETE", token, null, url, null, Collections.<String, String>emptyMap());
    }
}
