// A stand-in for the AgentWeb library (com.just.agentweb), which is not served: calls a JavaScript
// function of the page in an AgentWeb's WebView.
package com.just.agentweb;

import android.webkit.WebView;

public class JsAccessEntrace {

    private final WebView mWebView;

    JsAccessEntrace(WebView webView) {
        mWebView = webView;
    }

    /**
     * Runs method('p1','p2',...) in the page. Each param goes into a single-quoted JavaScript
     * string literal as given, so unicode escapes in it reach the page decoded. Call it on the main
     * thread.
     */
    public void quickCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append('\'').append(params[i]).append('\'');
            }
        }
        js.append(')');
        mWebView.evaluateJavascript(js.toString(), null);
    }
}
