/*
 * Shows a list of MultiEvent rows in a RecyclerView: each row gets an image loaded with Glide, the
 * event name, a formatted date range and a featured icon for events flagged invisible. The adapter
 * holds the caller's list, so the owner refreshes rows by changing that list and calling
 * notifyDataSetChanged. onBindViewHolder stores each event as its row's tag. ViewHolder sends row
 * clicks to the ItemClickListener with the adapter position, and the listener can read the event
 * back from the tag.
 */
package re.touchwa.eventup.startup.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.MultiEvent;
import re.touchwa.eventup.util.Utils;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {
    private Context mContext                    = null;
    private LayoutInflater mInflater            = null;
    /**
     * The constructor replaces this empty list. A null list passed in is allowed, and getItemCount
     * then reports zero rows.
     */
    private ArrayList<MultiEvent> mEvents       = new ArrayList<>();
    private ItemClickListener mListener         = null;
    private Drawable mFeaturedIcon              = null;

    public EventsAdapter(Context context, ArrayList<MultiEvent> events) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The reference is kept as given, so later edits to the caller's list show up after a
        // notify call.
        this.mEvents = events;
    }

    /**
     * Sets the click listener
     * @param listener  the click listener.
     */
    public void setListener(ItemClickListener listener){
        this.mListener = listener;
    }

    public void setFeaturedIcon(Drawable icon) {
        // Applied only to rows whose event is flagged invisible. While it is null, those rows keep
        // whatever drawable the layout gives the icon view.
        mFeaturedIcon = icon;
    }

    /**
     * Inflates the cell layout from xml when needed.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.list_event_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Binds the event data to the views of each cell
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final MultiEvent event = mEvents.get(position);
        final Resources r = holder.itemView.getResources();
        // The stored values are seconds and the formatter takes milliseconds. The 1000L keeps the
        // product in long, so 1500000000 s becomes 1500000000000 ms.
        long startDate_mls = event.realmGet$data_inizio() * 1000L;
        long endDate_mls = event.realmGet$data_fine() * 1000L;
        final String sdate = Utils.parseDateTimeFromFormat(startDate_mls, "dd/MM/yyyy");
        final String newEdate = Utils.parseDateTimeFromFormat(endDate_mls, "dd/MM/yyyy");
        // A start and end on the same calendar day print one dd/MM/yyyy date. Otherwise both are
        // joined as "start - end".
        final String formatDate = sdate.equalsIgnoreCase(newEdate) ?
                String.format("%1$s", sdate) : String.format("%1$s - %2$s", sdate, newEdate);

        // The placeholder shows while the image loads and also when loading fails.
        if (event.realmGet$image() != null) {
            Glide.with(holder.imageView.getContext()).asBitmap()
                    .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.img_event_placeholder).error(R.drawable.img_event_placeholder))
                    .load(event.realmGet$image().realmGet$iphone2x())
                    .into(new BitmapImageViewTarget(holder.imageView) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            holder.imageView.setImageBitmap(bitmap);
                            // CENTER_CROP is set together with the bitmap so every loaded image
                            // fills the view the same way, whatever scale type the row had before.
                            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            super.onResourceReady(bitmap, transition);
                        }
                    });
        } else {
            // Clearing the pending request matters because holders are reused. Without it, an
            // image still loading for an earlier row could land in this row after the placeholder
            // is set.
            Glide.with(holder.imageView.getContext()).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.img_event_placeholder);
        }
        holder.title.setText(event.realmGet$name());
        holder.subTitle.setText(formatDate);

        if (event.realmGet$invisible()) {
            if (mFeaturedIcon != null) holder.featuredIcon.setImageDrawable(mFeaturedIcon);
            holder.featuredIcon.setVisibility(View.VISIBLE);
        } else {
            holder.featuredIcon.setVisibility(View.GONE);
        }

        // EventsFragment.onItemClick reads this tag to find which event was tapped.
        holder.itemView.setTag(event);
    }

    /**
     * Gets number of rows.
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        if (mEvents == null) return 0;
        return mEvents.size();
    }

    /**
     * Stores and recycles views as they are scrolled off screen.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView title;
        public TextView subTitle;
        public AppCompatImageView featuredIcon;

        public ViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.imageView);
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.subTitle);
            featuredIcon = view.findViewById(R.id.featuredIcon);
            // The whole row is the click target, so the view passed to the listener is the
            // itemView carrying the event tag.
            view.setOnClickListener(this);
        }

        /**
         * Implementation of the view.OnClickListener interface.
         * @param view  the view clicked.
         */
        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            if (mListener != null) mListener.onItemClick(view, getAdapterPosition());
        }
    }

}
