// Stand-in for the Philips Hue SDK's HTTP connection, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.connection.impl;

import com.philips.lighting.hue.sdk.utilities.impl.PHLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP requests to the bridge's REST interface with JSON bodies. Each returns the response
 * body (of any status), or null when no response could be read.
 */
class PHHueHttpConnection {

    private static final int TIMEOUT_MS = 8000;

    String getData(String url) {
        return request("GET", url, null);
    }

    String putData(String body, String url) {
        return request("PUT", url, body);
    }

    String postData(String body, String url) {
        return request("POST", url, body);
    }

    String deleteData(String url) {
        return request("DELETE", url, null);
    }

    private String request(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
                out.close();
            }
            InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null)
                return null;
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                data.write(buffer, 0, n);
            in.close();
            return data.toString("UTF-8");
        } catch (IOException e) {
            if (PHLog.isLoggable())
                PHLog.e("PHHueHttpConnection", method + " " + url + ": " + e);
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
