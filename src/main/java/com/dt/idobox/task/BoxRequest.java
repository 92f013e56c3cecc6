/*
 * Performs a blocking GET of BOX_SERVER_URL plus a route and returns the whole body as UTF-8 text.
 * Because it blocks, it must run off the main thread, as the AsyncTask callers do.
 */
package com.dt.idobox.task;

import com.dt.idobox.global.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 工具箱服务的GET请求，返回HTTP 200的响应正文，其余情况为null
 */
public class BoxRequest {

    public static String get(String route) {
        HttpURLConnection conn = null;
        try {
            // The route is appended directly, so BOX_SERVER_URL must already end in a slash; for
            // example, "Banner" becomes base/Banner.
            conn = (HttpURLConnection) new URL(Constants.BOX_SERVER_URL + route).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Redirects and error statuses give null, the same as a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
