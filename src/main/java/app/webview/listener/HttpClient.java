/*
 * Sends one GET request. The builder fixes the URL and an optional header map; execute opens an
 * HttpURLConnection, sets each header and reads the body through ZipUtil.readStream. Any exception
 * is logged and returned as an empty string, including an error status that makes getInputStream
 * throw, so callers see an empty body and a failure the same way.
 */
package app.webview.listener;

import android.util.Log;

import app.util.ZipUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A GET request with the given headers; execute returns the body text, or "" on any failure.
 */
public class HttpClient {

    private final String url;
    private final Map<String, String> headers;

    private HttpClient(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
    }

    public String execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            return ZipUtil.readStream(connection.getInputStream());
        } catch (Exception e) {
            Log.e("farm_log", "request failed: " + url, e);
            return "";
        } finally {
            // The connection is null only when the URL or the connection could not be created; on
            // success the body has already been read before this disconnect runs.
            if (connection != null)
                connection.disconnect();
        }
    }

    public static class Builder {
        private final String url;
        private Map<String, String> headers;

        public Builder(String url) {
            this.url = url;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
