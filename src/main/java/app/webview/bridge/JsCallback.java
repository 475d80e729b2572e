/*
 * JsCall whose name and argument are fixed at construction; data must already be valid JavaScript,
 * such as a quoted string.
 */
package app.webview.bridge;

public class JsCallback extends JsCall {

    private String functionName;
    private String data;

    public JsCallback(String functionName, String data) {
        this.functionName = functionName;
        this.data = data;
    }

    @Override
    public String getFunctionName() {
        return this.functionName;
    }

    @Override
    public String getData() {
        return this.data;
    }
}
