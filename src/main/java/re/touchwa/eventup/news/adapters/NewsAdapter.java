/*
 * Binds a list of News items to RecyclerView rows. Each row shows the item's image through Glide
 * under a grey multiply tint, the title, an elapsed-time line behind a clock icon token, and a
 * like count whose heart depends on whether the user liked the item. The list is held by
 * reference, so the owner changes it in place and then calls notifyDataSetChanged. Each row is
 * tagged with its News, and a tap is forwarded to the ItemClickListener with the adapter position.
 * The like count is hidden when the current event's Setup turns social news off.
 */
package re.touchwa.eventup.news.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.Realm;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.util.Utils;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Replaced in the constructor by the caller's list, which is then shared with the caller
     * rather than copied.
     */
    private ArrayList<News> mNews = new ArrayList<>();
    private ItemClickListener mListener = null;

    public NewsAdapter(final Context context, final ArrayList<News> news) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mNews = news;
    }

    public void setListener(final ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.list_news_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final News news = mNews.get(position);

        Resources res = mContext.getResources();
        // Looks up the Setup for the event id kept in shared settings on each bind, and closes the
        // Realm instance right after the query.
        Realm realm = Realm.getDefaultInstance();
        Setup setup =
                realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(mContext)).findFirst();
        realm.close();

        DateUtils.getRelativeTimeSpanString(news.realmGet$date() * 1000l,
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

        // The subtitle is the stored elapsedDate text prefixed with the "{faw-clock-o}" icon
        // token.
        String text = String.format("{faw-clock-o} %1$s", news.realmGet$elapsedDate());

        // Items without an image reference get the placeholder directly. Both paths apply the same
        // #909090 multiply tint, so rows with and without images look alike.
        if (news.realmGet$image() != null) {
            BitmapImageViewTarget target = new BitmapImageViewTarget(holder.imageView) {
                @Override
                public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap>
                        transition) {
                    // We want to stretch the image content
                    holder.imageView.setImageBitmap(bitmap);
                    holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.imageView.setColorFilter(Color.parseColor("#909090"),
                            PorterDuff.Mode.MULTIPLY);

                    // pass back the image to super
                    super.onResourceReady(bitmap, transition);
                }
            };

            // Load the image and assign the target
            Glide.with(mContext)
                    .asBitmap() // this forces glide to load an image and not a GIF
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_news_placeholder)
                            .error(R.drawable.img_news_placeholder))
                    .load(news.realmGet$image().realmGet$iphone2x())
                    .into(target);
        } else {
            holder.imageView.setImageResource(R.drawable.img_news_placeholder);
            holder.imageView.setColorFilter(Color.parseColor("#909090"), PorterDuff.Mode.MULTIPLY);
        }

        holder.title.setText(news.realmGet$title());
        holder.subTitle.setText(text);

        if (news.realmGet$user_like()) {
            // The first count chooses the plural form and the second fills the format. For
            // example, 1 like uses the "one" form and 3 likes use the "other" form.
            holder.likes.setText(res.getQuantityString(R.plurals.LIKES_with_full_heart,
                    news.realmGet$likes(), news.realmGet$likes()));
        } else {
            holder.likes.setText(res.getQuantityString(R.plurals.LIKES_with_heart,
                    news.realmGet$likes(), news.realmGet$likes()));
        }

        // Hidden when the event's setup turns social news off.
        if (!setup.realmGet$social_news()) {
            holder.likes.setVisibility(View.GONE);
        }

        // NewsFragment.onItemClick reads this tag back to get the tapped item's id.
        holder.itemView.setTag(news);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        if (mNews == null) {
            return 0;
        }

        return mNews.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public TextView title;
        public IconicsTextView subTitle;
        public IconicsTextView likes;

        public ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            title = view.findViewById(R.id.title);
            subTitle = view.findViewById(R.id.subTitle);
            likes = view.findViewById(R.id.likes);

            // The whole row is clickable and routes to onClick below.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Reports the holder's current adapter position together with the clicked row
                // view.
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
