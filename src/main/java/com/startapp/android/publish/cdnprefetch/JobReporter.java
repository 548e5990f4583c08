/*
 * Sends one JSON body by HTTP POST and waits for the answer's status, blocking the calling thread
 * for up to 15 s to connect and 10 s to read.
 */
package com.startapp.android.publish.cdnprefetch;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a job (JSON) to the CDN, e.g. the request to build a video's manifest. Runs on the
 * caller's thread; a failure is printed and dropped.
 */
class JobReporter {

    static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // setDoOutput must come before getOutputStream, which otherwise throws a
            // ProtocolException.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the status completes the exchange; the code itself is ignored, so a 4xx or
            // 5xx answer counts as sent.
            connection.getResponseCode();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Disconnecting releases the connection whether the post succeeded or failed.
                connection.disconnect();
            }
        }
    }
}
