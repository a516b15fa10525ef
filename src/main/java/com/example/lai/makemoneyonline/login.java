/*
 * Asks a new user for a name and email, checks both, and sends them to the server's login path
 * from a background AsyncTask. A reply with status 1 stores the returned uid, the typed name and a
 * cleared first-login flag in MSharedPreferences, then opens MainActivity and closes this screen.
 * Any other status shows the reply's data text as a toast.
 */
package com.example.lai.makemoneyonline;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class login extends Activity {
    EditText edit_name;
    EditText edit_email;
    /**
     * Kept as a field so onPostExecute can save the name that was sent.
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        MSharedPreferences.Init(getApplicationContext());

        edit_name = (EditText) findViewById(R.id.editText_name);
        edit_email = (EditText) findViewById(R.id.editText_email);
        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = edit_name.getText().toString().trim();
                String email = edit_email.getText().toString().trim();
                // Checks run in order, so an empty name is reported even when the email is also
                // bad.
                if (name.length() == 0) {
                    Toast.makeText(login.this, "Please enter your name", Toast.LENGTH_LONG).show();
                } else if (!TabFragment4.isEmailValid(email)) {
                    Toast.makeText(login.this, "Please previde a valid email address", Toast.LENGTH_LONG).show();
                } else {
                    // Email comes first and name second in the path, each passed through
                    // TabFragment4.encodeURIComponent before being joined in.
                    String urlStr = String.format(AppData.domainl + "/api/login/%s/%s",
                            TabFragment4.encodeURIComponent(email), TabFragment4.encodeURIComponent(name));
                    new RequestTask().execute(urlStr);
                }
            }
        });
    }

    class RequestTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {
            // A failed request leaves the empty string, which the JSON parse in onPostExecute
            // rejects, so the user stays here.
            String responseString = "";
            try {
                responseString = AppData.GET(uri[0]);
            } catch (Exception e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject obj = new JSONObject(result);
                // getString also turns a numeric status into text, so 1 and "1" both count as
                // success.
                if (Integer.parseInt(obj.getString("status").trim()) == 1) {
                    // Saved as text; MainActivity parses it back with Integer.parseInt.
                    MSharedPreferences.setID(obj.getString("uid"));
                    MSharedPreferences.setNAME(name);
                    MSharedPreferences.setFirstLogin(false);
                    // finish keeps login out of the back stack, so Back from the main screen
                    // doesn't return here.
                    startActivity(new Intent(login.this, MainActivity.class));
                    finish();
                } else {
                    Toast.makeText(login.this, obj.getString("data"), Toast.LENGTH_LONG).show();
                }
            } catch (Throwable tx) {
                // Any parse failure or missing key is only logged; nothing is shown to the user.
                Log.e("My App", "Could not parse malformed JSON: \"" + result + "\"");
            }
        }
    }
}
