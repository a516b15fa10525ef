/*
 * Opens the server's FAQ page in a web view with JavaScript enabled, after the login checks
 * inherited from MainActivity.
 */
package com.example.lai.makemoneyonline;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

public class FAQ extends MainActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets AppData.uid or, with nobody logged in, hands over to login.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_layout);

        webView = (WebView) findViewById(R.id.webView3_Support);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppData.domainl + "/mobile/faq");

        Toast.makeText(FAQ.this, "Please wait a moment!", Toast.LENGTH_LONG).show();
    }
}
