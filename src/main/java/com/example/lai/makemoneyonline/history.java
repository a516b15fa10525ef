/*
 * Activity form of the history screen: it extends MainActivity, shows historylayout and loads the
 * offers history for AppData.uid into a JavaScript-enabled WebView. The offers and rewards buttons
 * change the heading and the URL, and each switch also shows a wait toast.
 */
package com.example.lai.makemoneyonline;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class history extends MainActivity {
    WebView webView;
    Button button_offers;
    Button button_rewards;
    TextView title_his;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once historylayout is set as the content view, the findViewById calls below search that
        // layout.
        setContentView(R.layout.historylayout);
        webView = (WebView)findViewById(R.id.webView3_his);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(AppData.domainl+"/mobile/history/offers/"+AppData.uid);
        Toast.makeText(history.this,"Please wait a moment!",Toast.LENGTH_LONG).show();

        title_his = (TextView) findViewById(R.id.textView52_title_his);
        button_offers = (Button)findViewById(R.id.button_offers);
        button_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_his.setText("Offers History");
                webView.loadUrl(AppData.domainl+"/mobile/history/offers/"+AppData.uid);
                // Inside the listener, "this" is the OnClickListener, so the toast takes the
                // application context as its Context.
                Toast.makeText(getApplicationContext(),"Please wait a moment!",Toast.LENGTH_LONG).show();
            }
        });
        button_rewards = (Button)findViewById(R.id.button2_rewards);
        button_rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_his.setText("Rewards History");
                // Rewards use the same uid as offers, with "rewards" in place of "offers" in the
                // path.
                webView.loadUrl(AppData.domainl+"/mobile/history/rewards/"+AppData.uid);
                Toast.makeText(getApplicationContext(),"Please wait a moment!",Toast.LENGTH_LONG).show();

            }
        });

    }
}
