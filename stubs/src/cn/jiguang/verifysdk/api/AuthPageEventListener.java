// A stand-in for the carrier one-click login SDK (cn.jiguang.verifysdk), which is not served.
package cn.jiguang.verifysdk.api;

/** Receives the events of the authorisation step (cmd, message). */
public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
