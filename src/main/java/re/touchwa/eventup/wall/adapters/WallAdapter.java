/*
 * Binds Post objects to list_wall_item rows, showing author name, content, a relative post time,
 * an avatar and a social tab view. The adapter keeps the caller's ArrayList itself, not a copy, so
 * the caller changes that list and then notifies the adapter. WallFragment clears and refills it
 * before calling notifyDataSetChanged. Like taps in a row's SocialTabView reach the OnLikeListener
 * given through setListener; each bind passes whatever listener is set at that moment.
 */
package re.touchwa.eventup.wall.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.SocialTabView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.OnLikeListener;
import re.touchwa.eventup.models.Author;
import re.touchwa.eventup.models.Post;
import re.touchwa.eventup.util.Utils;

public class WallAdapter extends RecyclerView.Adapter<WallAdapter.ViewHolder> {

    //Elements
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Null until setListener is called; handed to every row's SocialTabView on bind.
     */
    private OnLikeListener mListener = null;

    //Variables
    private ArrayList<Post> mPosts = new ArrayList<>();
    /**
     * The MATERIAL palette picks a colour from the key, so the same initials always get the same
     * avatar colour.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    public WallAdapter(Context context, ArrayList<Post> posts){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mPosts = posts;
    }

    public void setListener(OnLikeListener listener) {
        this.mListener = listener;
    }

    @Override
    public WallAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_wall_item, parent, false);
        return new WallAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WallAdapter.ViewHolder holder, int position) {
        holder.itemView.getResources();
        int pos = holder.getAdapterPosition();
        Post post = mPosts.get(pos);
        Author author =post.realmGet$author();
        long date = Utils.parseDateTimeFromFormat(post.realmGet$createdAt(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").getTime();
        // Gives a time relative to now, counted in minutes at the finest and with abbreviated
        // units.
        CharSequence dateString = DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

        //Textviews
        holder.authorText.setText(post.getFullName());
        holder.contentText.setText(post.realmGet$content());
        holder.dateText.setText(dateString);

        //Avatar
        String initials = "";
        // Initials are the first letter of name and surname. If the surname is missing or empty,
        // the name's letter alone is used.
        try {
            if (!TextUtils.isEmpty(author.realmGet$name())) {
                initials = author.realmGet$name().substring(0, 1);
                if (!TextUtils.isEmpty(author.realmGet$surname())) {
                    initials += author.realmGet$surname().substring(0, 1);
                }
            }
        } catch (Exception ignored) {
        }
        // An empty initials string still yields a colour, so an author with no name gets a blank
        // coloured circle.
        int color = mGenerator.getColor(initials);
        String avatar = !TextUtils.isEmpty(author.realmGet$avatar()) ? author.realmGet$avatar() : "";
        // With an avatar URL, Glide loads it as a bitmap and shows the circular image while
        // loading and on error. Without one, clear cancels any pending Glide load on this recycled
        // view, so an earlier row's image cannot arrive later and replace the letter avatar.
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(holder.authorAvatar.getContext()).asBitmap()
                    .apply(new RequestOptions().dontAnimate().placeholder(R.drawable.circular_image).error(R.drawable.circular_image))
                    .load(avatar)
                    .into(holder.authorAvatar);
        } else {
            Glide.with(holder.authorAvatar.getContext()).clear(holder.authorAvatar);
            // Builds a round drawable with white initials on the generated colour.
            TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).endConfig().buildRound(initials, color);
            holder.authorAvatar.setImageDrawable(drawable);
        }

        //Social tab view
        holder.socialTabView.setSetup();
        holder.socialTabView.setObject(post);
        holder.socialTabView.setListener(mListener);

        // The post is stored as a tag under tag_item, so code that has only the row view can reach
        // its post.
        holder.itemView.setTag(R.id.tag_item, post);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        if (mPosts == null){
            return 0;
        }
        return this.mPosts.size();
    }

    /**
     * Looks up the child views once when the holder is created, so binds do not repeat
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView authorAvatar;
        TextView authorText;
        TextView contentText;
        TextView dateText;
        SocialTabView socialTabView;

        public ViewHolder(View itemView) {
            super(itemView);
            authorAvatar = (AppCompatImageView) itemView.findViewById(R.id.authorAvatar);
            authorText = (TextView)itemView.findViewById(R.id.authorText);
            contentText = (TextView) itemView.findViewById(R.id.contentText);
            dateText = (TextView)itemView.findViewById(R.id.dateText);
            socialTabView = (SocialTabView)itemView.findViewById(R.id.socialTabView);
        }
    }
}
