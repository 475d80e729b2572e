/*
 * Callback that receives a result as any number of string arguments.
 */
package app.webview.listener;

public interface ResponseCallback {
    void onResult(String... args);
}
