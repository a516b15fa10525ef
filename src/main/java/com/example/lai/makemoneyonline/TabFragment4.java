/*
 * Builds the account tab: it fills the name, email, PayPal, code and referral fields from AppData
 * and stored preferences, and wires buttons to the FAQ, Support, history and login screens. Edits
 * to the invitation code, email and PayPal fields are checked locally and then passed to the
 * static Update. Update encodes the value, builds an /api/update URL and hands it to RequestTask.
 * RequestTask fetches the reply off the main thread through GET. Back on the main thread it
 * reloads settings when status is 1, or shows the server's data text as a toast, using the shared
 * static context.
 */
package com.example.lai.makemoneyonline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TabFragment4 extends Fragment {
    View view;
    TextView name;
    String uid;
    /**
     * Static so the static RequestTask can show toasts; it is reassigned from the container on
     * every onCreateView.
     */
    private static Context context;
    TextView email;
    TextView paypal4;
    TextView referral;
    ImageView btn_edit_Email;
    ImageView btn_edit_PayPal;
    EditText editText_Paypal;
    EditText editText_Mail;
    TextView code;
    ImageView Btn_code;
    EditText edit_code;
    RelativeLayout btn_tab_faq;
    RelativeLayout btn_support_tab;
    RelativeLayout btn_history;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_fragment_4, container, false);
        context = container.getContext();
        MSharedPreferences.Init(container.getContext());
        uid = MSharedPreferences.getID();
        // The preference value read just above is overwritten, so uid ends up as AppData.uid in
        // text form.
        uid = String.valueOf(AppData.uid);

        btn_tab_faq = (RelativeLayout) view.findViewById(R.id.tab_faq);
        btn_tab_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(container.getContext(), FAQ.class);
                startActivity(intent);
            }
        });

        btn_support_tab = (RelativeLayout) view.findViewById(R.id.Support_tab);
        btn_support_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(container.getContext(), Support.class);
                startActivity(intent);
            }
        });

        btn_history = (RelativeLayout) view.findViewById(R.id.history_tab);
        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(container.getContext(), history.class);
                startActivity(intent);
            }
        });

        Btn_code = (ImageView) view.findViewById(R.id.imageView69__code);

        editText_Paypal = (EditText) view.findViewById(R.id.editText3_editPapayl4);
        // AppData values are compared with the literal text "null", so a field holding that word
        // stays blank instead of showing it.
        if(!"null".equals(AppData.paypal)) editText_Paypal.setText(AppData.paypal);
        editText_Mail = (EditText) view.findViewById(R.id.editText_edit_email4);
        if(!"null".equals(AppData.email)) editText_Mail.setText(AppData.email);
        email = (TextView) view.findViewById(R.id.textView103_email);
        name = (TextView) view.findViewById(R.id.textView_name4);
        name.setText(MSharedPreferences.getNAME());
        code = (TextView) view.findViewById(R.id.textView104_code);
        referral = (TextView) view.findViewById(R.id.textView105_referral);
        edit_code = (EditText) view.findViewById(R.id.editText_code);
        Btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank or whitespace-only input is rejected; any other text is sent as the
                // invitation value, and the toast appears before any reply arrives.
                if (!isEmpty(edit_code)) {
                    TabFragment4.Update(edit_code.getText().toString(), "invitation");
                    Toast.makeText(container.getContext(), "Updating... Please wait a moment!", Toast.LENGTH_LONG).show();
                } else showdialog("Please previde a valid Invitation Code");
            }
        });
        btn_edit_Email = (ImageView) view.findViewById(R.id.imageView71_edit_mail4);
        btn_edit_Email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input gives the "null" dialog first; otherwise the text must pass
                // isEmailValid before it is sent with type "email".
                if (!isEmpty(editText_Mail)){
                    if (isEmailValid(editText_Mail.getText().toString())) {
                        TabFragment4.Update(editText_Mail.getText().toString(), "email");
                        Toast.makeText(container.getContext(), "Updating... Please wait a moment!", Toast.LENGTH_LONG).show();
                    } else showdialog("Please previde a valid email address");
                } else showdialog("Email address null");
            }
        });

        btn_edit_PayPal = (ImageView) view.findViewById(R.id.imageView70_edit_Paypal);
        btn_edit_PayPal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PayPal value must pass the same email pattern as the email field before it
                // is sent with type "paypal".
                if (!isEmpty(editText_Paypal)){
                    if (isEmailValid(editText_Paypal.getText().toString())) {
                        TabFragment4.Update(editText_Paypal.getText().toString(), "paypal");
                        Toast.makeText(container.getContext(), "Updating... Please wait a moment!", Toast.LENGTH_LONG).show();
                    } else showdialog("Please previde a valid email address");
                } else showdialog("Email address null");
            }
        });

        if(!"null".equals(AppData.email))email.setText(AppData.email);
        if(!"null".equals(AppData.code))code.setText(AppData.code);
        // Referral is checked against Java null, whereas email and code are checked against the
        // text "null".
        if(AppData.referral!=null)referral.setText(AppData.referral);


        Button btnLogout = (Button) view.findViewById(R.id.button_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored ID, name and type are cleared and the first-login flag is set to true
                // before the login screen opens.
                MSharedPreferences.setID(null);
                MSharedPreferences.setNAME(null);
                MSharedPreferences.setFirstLogin(true);
                MSharedPreferences.setTYPE(null);
                Intent intent = new Intent(TabFragment4.context, login.class);
                startActivity(intent);
            }
        });




        return view;

    }

    // Sends an update request of the form /api/update/{uid}/{type}/{value}
    public static void Update(String value,String type){
        // The value is encoded so that slashes and spaces cannot break the path, e.g. "a b/c"
        // becomes "a%20b%2Fc"; the types amazon, chplay and itunes are then sent as email.
        value = TabFragment4.encodeURIComponent(value);
        if(type == "amazon" || type == "chplay" || type == "itunes")type = "email";
        // The three %s placeholders take the uid, the type and the encoded value, in that order.
        String address = String.format(AppData.domainl+"/api/update/%s/%s/%s", AppData.uid, type,value);
        // A new task is needed per call, because an AsyncTask instance can be executed only once.
        new RequestTask().execute(address);
    }
    // Encodes like JavaScript's encodeURIComponent
    static String encodeURIComponent(String s) {
        String result = null;

        try {
            // URLEncoder uses form encoding, so its "+" for a space becomes %20, and its escapes
            // for ! ' ( ) ~ are turned back into the literal characters; e.g. "it's (ok)!" gives
            // "it%27s+%28ok%29%21", which becomes "it's%20(ok)!".
            result = URLEncoder.encode(s, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Returns the raw text unencoded if UTF-8 is reported unsupported.
            result = s;
        }

        return result;
    }
    /**
     * Blocks while it reads the whole response, joining lines without their line breaks and
     * logging each line. An error while reading lines is printed, and the text read so far is
     * returned.
     */
    private static String GET(String urlT) {
        String fullString="";
        URL url = null;
        try {
            url = new URL(urlT);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(url.openStream()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        String line ;
        try {
            while ((line = reader.readLine()) != null) {
                fullString += line;
                Log.e("dmnresult_json", line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("dmnresult_json", ""+fullString);
        return fullString;

    }
    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }
    /**
     * Text is trimmed first, so input of only spaces counts as empty.
     */
    private boolean isEmpty(EditText etText) {
        if (etText.getText().toString().trim().length() > 0)
            return false;
        else
            return true;
    }
    /**
     * The message is shown as the dialog title on the custom layout, and the OK button only
     * dismisses the dialog.
     */
    private void showdialog(String Title) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom);
        dialog.setTitle(Title);
        Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    static class RequestTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {
            String responseString = "";
            try {
                String link = uri[0];
                Log.d("link","On cancel :"+link);
                // Any exception here is swallowed and an empty string is returned; onPostExecute
                // then fails to parse it and only logs it.
                responseString = TabFragment4.GET(link);
            } catch (Exception e) {
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("dmnresult", ""+result);
            try {
                JSONObject obj = new JSONObject(result);
                // Status is read as text and trimmed before it is parsed, so " 1" also counts as
                // success. Any other number shows the data field as a toast. A non-numeric status,
                // a missing field or malformed JSON falls into the catch and is only logged.
                if(Integer.parseInt(obj.getString("status").trim())==1){
                    AppData.LoadSettings();

                }else Toast.makeText(context,obj.getString("data"),Toast.LENGTH_LONG).show();

            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + result + "\"");
            }
        }

    }
}
