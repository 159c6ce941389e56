// A stand-in for the carrier one-click login SDK (cn.jiguang.verifysdk), which is not served.
package cn.jiguang.verifysdk.api;

/** Receives the result of a one-click login: code 6000 with the login token as msg, else an error. */
public interface VerifyListener {
    void onResult(int code, String msg, String operator);
}
