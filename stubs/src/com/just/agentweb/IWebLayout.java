// A stand-in for the AgentWeb library (com.just.agentweb), which is not served: the layout hook
// that lets the app give AgentWeb its own view tree holding the WebView.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout {

    /** The root view that is added to the AgentWeb parent; it holds the WebView. */
    ViewGroup getLayout();

    /** The WebView inside getLayout() that pages are loaded into. */
    WebView getWebView();
}
