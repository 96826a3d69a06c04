/*
 * Renders venues in a RecyclerView, each row showing the name, the address and a round avatar. The
 * avatar is the venue's remote image loaded through Glide, or, when there is no image URL, a
 * letter drawable built from the name's first character on a color derived from that character.
 * The caller supplies the list and an optional ItemClickListener. Each bound row is tagged with
 * its Venue and its generated color, so a click handler can read both from the clicked view.
 * Clicks go from the ViewHolder to the listener with the holder's current adapter position.
 */
package re.touchwa.eventup.venues.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.customviews.CircleImageView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Venue;

public class VenuesListAdapter extends RecyclerView.Adapter<VenuesListAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<Venue> mVenues = new ArrayList<>();
    private ItemClickListener mListener = null;

    /**
     * ColorGenerator.getColor picks from a fixed palette by the key's hash, so the same key always
     * yields the same color.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    /**
     * The caller's list is kept by reference, so later changes to it are seen on the next bind or
     * count.
     */
    public VenuesListAdapter(Context context, ArrayList<Venue> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mVenues = data;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public VenuesListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_venue_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VenuesListAdapter.ViewHolder holder, int position) {
        holder.itemView.getResources();
        int adapterPosition = holder.getAdapterPosition();
        Venue venue = mVenues.get(adapterPosition);

        holder.venueName.setText(venue.realmGet$name());
        holder.venueAddress.setText(venue.realmGet$address());

        // Requires a non-empty name, since substring(0, 1) throws on an empty string. The first
        // character is both the color key and the avatar letter.
        String s = venue.realmGet$name().substring(0, 1);
        // The color is computed even when an image will load, because it is also stored as a row
        // tag below; for example, every venue whose name starts with "A" gets the same color.
        int backgroundColor = mGenerator.getColor(s);
        String imageUrl = venue.realmGet$square2x();

        // With a URL, Glide shows the placeholder while loading and on failure, and skips the
        // crossfade.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(holder.imageView.getContext())
                 .load(imageUrl)
                 .apply(new RequestOptions()
                     .dontAnimate()
                     .placeholder(R.drawable.img_exhibitor_placeholder)
                     .error(R.drawable.img_exhibitor_placeholder))
                 .into(holder.imageView);
        } else {
            // Clearing first cancels any Glide request still attached to this recycled view, so an
            // older image cannot arrive later and replace the letter drawable.
            Glide.with(holder.imageView.getContext()).clear(holder.imageView);
            TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).endConfig().buildRound(s, backgroundColor);
            holder.imageView.setImageDrawable(drawable);
        }

        // The border takes the theme's colorPrimary only when the lookup returns one; otherwise
        // the border color set earlier on the view stays.
        Integer colorPrimary = TWRApplication.getColorByName(mContext, "colorPrimary");
        if (colorPrimary != null) {
            holder.imageView.setBorderColor(colorPrimary);
        }

        // Set Elements
        holder.relativeLayout.setPosition(adapterPosition);
        holder.itemView.setTag(R.id.tag_item, venue);
        // Stored next to the venue so the click handler can reuse the avatar color.
        holder.itemView.setTag(R.id.tag_color, backgroundColor);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return mVenues == null ? 0 : mVenues.size();
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout relativeLayout;
        private CircleImageView imageView;
        private TextView venueName;
        private TextView venueAddress;

        public ViewHolder(View itemView) {
            super(itemView);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
            venueName = (TextView) itemView.findViewById(R.id.venueName);
            venueAddress = (TextView) itemView.findViewById(R.id.venueAddress);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped when no listener is set; the position can be
            // RecyclerView.NO_POSITION during layout changes.
            if (mListener != null) mListener.onItemClick(view, getAdapterPosition());
        }
    }
}
