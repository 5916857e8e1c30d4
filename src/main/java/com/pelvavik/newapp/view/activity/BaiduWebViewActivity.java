/*
 * Shows the activity_web layout and loads a fixed web address into its single WebView when the
 * activity is created, with nothing else on the screen.
 */
package com.pelvavik.newapp.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.pelvavik.newapp.R;

public class BaiduWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("http://www.baidu.com");
    }

}
