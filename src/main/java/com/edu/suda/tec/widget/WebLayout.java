/*
 * Supplies AgentWeb with a custom layout. The constructor inflates fragment_twk_web once and keeps
 * its root and its m_web WebView, so both getters return the same instances on every call.
 */
package com.edu.suda.tec.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.edu.suda.tec.R;
import com.just.agentweb.IWebLayout;

public class WebLayout implements IWebLayout {

    private Activity mActivity;
    private final LinearLayout mLayout;
    private WebView mWebView = null;

    public WebLayout(Activity activity) {
        this.mActivity = activity;
        // The layout is inflated with no parent, so its root layout params take effect only once
        // the root is attached elsewhere.
        mLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.fragment_twk_web,  null );
        mWebView = mLayout.findViewById(R.id.m_web);
    }

    @Override
    public ViewGroup getLayout() {
        return mLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
