/*
 * Shows participant photos as RecyclerView rows with the image, caption, relative post time and
 * like count. Each bind reads the current event's Setup from the default Realm to decide whether
 * like counts stay visible. It then formats the post time behind a clock icon token for
 * IconicsTextView and loads the image with Glide. Taps go to an optional ItemClickListener with
 * the adapter position, and the bound photo is stored as a row tag.
 */
package re.touchwa.eventup.participants.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.realm.Realm;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.objects.ParticipantPhoto;
import re.touchwa.eventup.util.Utils;

public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<ParticipantPhoto> mPhotos = new ArrayList<>();
    private ItemClickListener mListener = null;

    public PhotosAdapter(Context context, ArrayList<ParticipantPhoto> photos) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mPhotos = photos;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_photo_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int definition) {
        Resources r = holder.itemView.getResources();
        int position = holder.getAdapterPosition();
        ParticipantPhoto photo = mPhotos.get(position);

        // A Realm instance is opened and closed on every bind. If no Setup matches the stored
        // event id, findFirst returns null and the next line throws.
        Realm realm = Realm.getDefaultInstance();
        Setup setup = realm.where(Setup.class)
                .equalTo("id", Utils.getEventIdFromShared(mContext))
                .findFirst();
        // The flag must be copied out before realm.close(), because a managed Realm object cannot
        // be read after its Realm is closed.
        boolean socialNews = setup.realmGet$social_news();
        realm.close();


        // photo.date is in seconds. Multiplying by the long 1000L avoids int overflow;
        // 1,500,000,000 × 1000 does not fit in an int. Minute resolution with the abbreviated flag
        // yields short forms such as "5 min. ago".
        String timeAgo = String.format("{faw-clock-o} %1$s",
                DateUtils.getRelativeTimeSpanString(photo.date * 1000L,
                        System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE));

        Glide.with(holder.imageView.getContext())
                .load(photo.url)
                .apply(new RequestOptions().dontAnimate())
                .into(holder.imageView);

        holder.title.setText(photo.caption);
        holder.subTitle.setText(timeAgo);

        // The like count is passed twice: once to pick the plural form and once as the format
        // argument. A different plural resource is used depending on whether the current user
        // liked the photo.
        if (photo.userLike) {
            holder.likes.setText(r.getQuantityString(R.plurals.LIKES_with_full_heart, photo.likes, photo.likes));
        } else {
            holder.likes.setText(r.getQuantityString(R.plurals.LIKES_with_heart, photo.likes, photo.likes));
        }

        // Like counts are hidden when the event's Setup has social news switched off.
        if (!socialNews) {
            holder.likes.setVisibility(View.GONE);
        }

        holder.itemView.setTag(R.id.tag_item, photo);
    }

    @Override
    public int getItemCount() {
        // A null photo list reports zero rows instead of throwing.
        if (mPhotos == null) return 0;

        return mPhotos.size();
    }

    /*
           * Holder for the lists
           */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView title;
        public IconicsTextView subTitle;
        public IconicsTextView likes;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            title = (TextView) itemView.findViewById(R.id.title);
            subTitle = (IconicsTextView) itemView.findViewById(R.id.subTitle);
            likes = (IconicsTextView) itemView.findViewById(R.id.likes);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the position at tap time; RecyclerView reports NO_POSITION (-1) for a row
            // whose item has already been removed.
            if (mListener != null) mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
