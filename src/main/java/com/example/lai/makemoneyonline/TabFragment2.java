/*
 * Reward catalogue tab. Each reward tile passes a numeric id to goidata, which puts it under
 * "id_xxx" in a bundle named "nhanhang" and starts Paypay, whose laydata reads it back. Dollar
 * tiles pass their amounts 2, 5, 10, 25 and 50. The itunes, amazon and chplay tiles pass 21, 22
 * and 23, which Paypay treats as email-based gift cards. Two tiles open external pages through
 * ACTION_VIEW, and the share button switches pages through MainActivity.setview_page.
 */
package com.example.lai.makemoneyonline;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class TabFragment2 extends Fragment {
    LinearLayout  usd2,usd5,usd10,usd25,usd50,chplay,amazon,itune,btn_share_face,btn_likegg;
    Button share;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fragment_2, container, false);


        chplay = (LinearLayout) view.findViewById(R.id.LinerLayout_chplay2);
        chplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 23 must match Paypay's case 23 and its 21–23 gift-card checks, or the wrong type
                // and price would be used.
                goidata(23);

            }
        });

        amazon = (LinearLayout) view.findViewById(R.id.Linear_amazon2);
        amazon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goidata(22);
            }
        });

        itune = (LinearLayout) view.findViewById(R.id.Linner_itunes2);
        itune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goidata(21);
            }
        });
        usd2 = (LinearLayout) view.findViewById(R.id.Linne_2usd);
        usd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paypay has no image case for 2, but it still prices this tile at 200 points.
                goidata(2);


            }
        });

        usd5 = (LinearLayout) view.findViewById(R.id.Linne_5usd);
        usd5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goidata(5);
            }
        });

        usd10 = (LinearLayout) view.findViewById(R.id.Linne_10usd);
        usd10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goidata(10);
            }
        });

        usd25 = (LinearLayout) view.findViewById(R.id.Linne_25usd);
        usd25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goidata(25);
            }
        });

        usd50 = (LinearLayout) view.findViewById(R.id.Linne_50usd);
        usd50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goidata(50);
            }
        });

        // like on facebook
        btn_share_face = (LinearLayout) view.findViewById(R.id.Like_face2);
        btn_share_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If no app can handle the link, ActivityNotFoundException is caught and the
                    // tap does nothing.
                    Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/100000000000001"));
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {

                }
            }
        });

        // like on google plus
        btn_likegg = (LinearLayout) view.findViewById(R.id.likegg2);
        btn_likegg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("https://plus.google.com/100000000000000000001"));
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {

                }
            }
        });
        share = (Button) view.findViewById(R.id.button2_share);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Static call, so it needs no reference to the hosting activity.
                MainActivity.setview_page();

            }
        });


        return view;
    }
    /**
     * Starts Paypay with request code 101; the key names "nhanhang" and "id_xxx" must stay in step
     * with Paypay.laydata.
     */
    private void goidata(int i) {
        Intent mintent = new Intent(getActivity(), Paypay.class);
        Bundle mbundle = new Bundle();
        mbundle.putInt("id_xxx", i);
        mintent.putExtra("nhanhang", mbundle);
        startActivityForResult(mintent, 101);

    }
}
