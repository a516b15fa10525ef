/*
 * Redemption screen for one reward picked in the catalogue tab. onCreate reads the reward id from
 * the launching intent, shows the matching image and prefills the account field: the email for ids
 * 21–23, otherwise the paypal address. A tap sends a reward request only when AppData.point covers
 * id * 100. get_sever builds the reward URL from uid, type, points and the encoded address.
 * RequestTask runs GET off the main thread. On status 1 it toasts the server's "data", closes the
 * screen and hands the address and type to TabFragment4.Update; otherwise it only toasts "data".
 */
package com.example.lai.makemoneyonline;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Paypay extends MainActivity {

    EditText edit_paypal;
    Button btnsend;
    ImageView imag;
    /**
     * Reward id; ids 21–23 are repriced as 25 before the points check, and every id is multiplied
     * by 100 to get the points cost.
     */
    int id;
    TextView title;
    /**
     * type stays "paypal" unless the switch below sets a gift-card type for ids 21–23.
     */
    String type = "paypal", uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thanh_toan);

        MSharedPreferences.Init(getApplicationContext());

        // Snapshot of AppData.uid taken once at creation and reused in every reward URL from this
        // screen.
        uid = String.valueOf(AppData.uid);

        id = laydata();

        edit_paypal = (EditText) findViewById(R.id.editText_Paypal_account);
        btnsend = (Button) findViewById(R.id.button_paypal);
        title =(TextView) findViewById(R.id.textView126);



        // JSON null read through getString arrives as the text "null", so it is blanked before
        // prefilling the field.
        if ("null".equals(AppData.paypal)) {
            AppData.paypal = "";
        }
        if ("null".equals(AppData.email)) {
            AppData.email = "";
        }

        if (id == 21 || id == 22 || id== 23) {
            edit_paypal.setText(AppData.email);
        } else {
            edit_paypal.setText(AppData.paypal);
        }
        Log.e("link: ", "paypal" + AppData.paypal);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEmpty(edit_paypal)) {
                    if (id == 21 || id == 22 || id== 23) {
                        // Gift cards cost the same as the 25 reward, e.g. id 22 becomes 25, which
                        // costs 2500 points. type was already set by the switch, so it is
                        // unaffected; later taps also use 25.
                        id = 25;

                    }
                    // Example: id 10 needs 1000 points, so a point value of 999 shows the "not
                    // points enough" toast.
                    if (check_money(id * 100)) {
                        Log.i("link", "id " + id + " point: " + AppData.point);
                        get_sever(id * 100, type);
                    } else {
                        Toast.makeText(Paypay.this, "You have not points enough to redeem ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Paypay.this, "email null ", Toast.LENGTH_LONG).show();
                }
            }
        });
        imag = (ImageView) findViewById(R.id.imageView_Paypal);
        // Ids without a case here, such as 2, keep the layout's default image and title.
        switch (id) {
            case 5: {
                imag.setImageResource(R.drawable.paypal5dollar);
            }
            break;
            case 10: {
                imag.setImageResource(R.drawable.paypal10dollar);

            }
            break;
            case 25: {
                imag.setImageResource(R.drawable.paypal25dollar);

            }
            break;
            case 50: {
                imag.setImageResource(R.drawable.paypal50dollar);

            }
            break;
            case 21: {
                imag.setImageResource(R.drawable.itunes25dollar);
                title.setText("Enter your email address");
                type = "itunes";

            }
            break;
            case 22: {
                imag.setImageResource(R.drawable.amazon25dollar);
                title.setText("Enter your email address");
                type = "amazon";

            }
            break;
            case 23: {
                imag.setImageResource(R.drawable.chplay25dollar);
                title.setText("Enter your email address");
                type = "chplay";

            }
            break;

        }
    }

    private boolean check_money(int i) {
        if (AppData.point >= i) return true;
        return false;
    }

    private void get_sever(int points, String type) {
        String email = encodeURIComponent(edit_paypal.getText().toString());
        String urlStr = String.format(AppData.domainl + "/api/reward/%s/%s/%s/%s", uid, type, points, email);
        Log.d("linhk", "paypal : " + urlStr);
        new RequestTask().execute(urlStr);
    }

    class RequestTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            String responseString = "";
            try {
                String url = uri[0];
                Log.d("link", "On cancel :" + url);
                responseString = GET(url);

            } catch (Exception e) {
                // Any exception while fetching closes the screen and returns "".
                finish();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("dmnresult", "" + result);
            try {
                JSONObject obj = new JSONObject(result);
                int stt = Integer.parseInt(obj.getString("status").trim());
                if (stt == 1) {//success
                    Toast.makeText(getApplicationContext(), obj.getString("data"), Toast.LENGTH_LONG).show();
                    // finish() only schedules closing, so edit_paypal can still be read on the
                    // next line.
                    Paypay.this.finish();
                    TabFragment4.Update(edit_paypal.getText().toString(),type);
                } else {
                    Toast.makeText(getApplicationContext(), obj.getString("data"), Toast.LENGTH_LONG).show();


                }
                Log.d("status", obj.getString("status").trim());
                Log.d("data", obj.getString("data"));

            } catch (Throwable tx) {
                Log.e("My App", "Could not parse malformed JSON: \"" + result + "\"");

            }


        }
    }

    /**
     * Same line-joining reader as AppData.GET, kept as an instance method of this activity.
     */
    private String GET(String urlT) {
        URL url = null;
        String r = "";

        try {
            url = new URL(urlT);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(url.openStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                r += inputLine;
                Log.e("dmnresult_json", inputLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Log.e("dmnresult_json", "" + r);
        return r;
    }

    /**
     * Expects a bundle "nhanhang" holding int "id_xxx", as TabFragment2.goidata builds it; a
     * bundle without that key gives 0.
     */
    public int laydata() {
        Intent getintent = getIntent();
        Bundle bundle = getintent.getBundleExtra("nhanhang");
        return bundle.getInt("id_xxx");
    }

    /**
     * URLEncoder does form encoding, so spaces become "+" and "!'()~" are escaped. The
     * replacements turn "+" into %20 and restore those five characters, e.g. "a b!" becomes
     * "a+b%21" and then "a%20b!". A literal "+" is encoded as %2B and stays encoded.
     */
    public static String encodeURIComponent(String s) {
        String result = null;

        try {
            result = URLEncoder.encode(s, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw text if UTF-8 is reported as unsupported.
            result = s;
        }

        return result;
    }

    /**
     * Trimmed first, so a field of only spaces counts as empty.
     */
    private boolean isEmpty(EditText etText) {
        if (etText.getText().toString().trim().length() > 0)
            return false;
        return true;
    }
}
