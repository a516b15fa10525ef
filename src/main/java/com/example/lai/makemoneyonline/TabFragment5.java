/*
 * Shows the user's offers or rewards history as server pages in a JavaScript-enabled WebView,
 * starting with offers. Each of the two buttons sets the heading and reloads the same WebView with
 * the offers or rewards path for AppData.uid.
 */
package com.example.lai.makemoneyonline;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class TabFragment5 extends Fragment {
    View view;
    WebView webView;
    Button button_offers;
    Button button_rewards;
    TextView title_his;

    private static Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.historylayout, container, false);
        webView = (WebView) view.findViewById(R.id.webView3_his);
        webView.getSettings().setJavaScriptEnabled(true);
        // Offers load as soon as the view is created, matching the default that the offers button
        // restores. The toast only announces the load and does not wait for it to finish.
        webView.loadUrl(AppData.domainl + "/mobile/history/offers/" + AppData.uid);
        Toast.makeText(getActivity(), "Please wait a moment!", Toast.LENGTH_LONG).show();
        title_his = (TextView) view.findViewById(R.id.textView52_title_his);
        button_offers = (Button) view.findViewById(R.id.button_offers);
        button_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title and the URL change; the WebView and its settings are reused for
                // both histories.
                title_his.setText("Offers History");
                webView.loadUrl(AppData.domainl + "/mobile/history/offers/" + AppData.uid);
            }
        });
        button_rewards = (Button) view.findViewById(R.id.button2_rewards);
        button_rewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title_his.setText("Rewards History");
                webView.loadUrl(AppData.domainl + "/mobile/history/rewards/" + AppData.uid);
            }
        });
        return view;

    }

}
