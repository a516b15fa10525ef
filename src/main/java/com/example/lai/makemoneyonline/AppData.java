/*
 * Holds the signed-in user's account values in static fields and refreshes them from the server.
 * LoadSettings builds a settings URL from domainl and uid and hands it to RequestTask. RequestTask
 * fetches the body off the main thread through GET, then parses it on the main thread. When the
 * JSON "status" is 1, it copies email, invitation code, referrals, paypal and point into the
 * static fields.
 */
package com.example.lai.makemoneyonline;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class AppData extends Application {

    /**
     * Starts at 0 and is placed in the settings and reward URL paths.
     */
    public static int uid=0;

    public static String code;
    public static String referral; // so luong moi gioi thieu
    public static String email;
    /**
     * Paypay.check_money compares this against id * 100 before sending a reward request.
     */
    public static int point=0;
    public static String paypal;

     /**
      * Base prefix for every API and web path built in these files.
      */
     public static String domainl = "http://app.example";

    public static void LoadSettings() {
        //--- link load settings ---//
        String urlStr = String.format(AppData.domainl + "/api/settings/%s", AppData.uid);

        // Runs asynchronously, so the static fields are not yet updated when LoadSettings returns.
        new RequestTask().execute(urlStr);

    }

    static class RequestTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            // Any exception from GET is swallowed, leaving "", which then fails JSON parsing in
            // onPostExecute and is only logged.
            String responseString = "";
            try {
                String url = uri[0];
                Log.d("link", "On cancel :" + url);
                responseString = AppData.GET(url);
            } catch (Exception e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("dmnresult", "" + result);
            try{
                JSONObject obj = new JSONObject(result);
                // Status is read as a string and trimmed, so " 1" still matches; a non-numeric
                // value throws into the catch below.
                int  stt=Integer.parseInt(obj.getString("status").trim());
                if (stt == 1) {
                    AppData.email = obj.getString("email");
                    AppData.code = obj.getString("invation_code");
                    AppData.referral = obj.getString("referrals");
                    AppData.paypal = obj.getString("paypal");
                    AppData.point = obj.getInt("point");
                }
            }catch (Throwable tx){
                Log.e("My App", "Could not parse malformed JSON: \"" + result + "\"");

            }


        }
    }

    /**
     * Reads the whole response line by line and concatenates it without newline separators, so two
     * lines "{\"a\":" and "1}" become "{\"a\":1}"; an empty body yields "".
     */
    static String GET(String urlT) {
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
}
