package com.dorvoza.util.api;

import java.util.List;
import java.util.Map;

/** A server's answer: status code, body text and headers. */
public final class HttpResponse {
    /**
     * Filled by HttpClient.request, whose body is never null.
     */
    public int code;
    public String body;
    public Map<String, List<String>> headers;
}
