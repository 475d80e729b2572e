/*
 * Sends the page a press_Key_Back callback whose argument is the JavaScript literal true.
 */
package app.webview.bridge;

public class BackNavigator extends JsCall {

    @Override
    public String getFunctionName() {
        return "press_Key_Back";
    }

    @Override
    public String getData() {
        return "true";
    }


}
