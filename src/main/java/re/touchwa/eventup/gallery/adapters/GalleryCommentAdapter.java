/*
 * Adapts a list of comments to list rows showing the author, text, date and an avatar. A row's
 * views are found once and kept in a ViewHolder stored as the view tag, then rebound on reuse. The
 * avatar comes from the author's image URL via Glide. Without a URL it is a round badge of the
 * author's initials, coloured from those initials.
 */
package re.touchwa.eventup.gallery.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Author;
import re.touchwa.eventup.models.Comment;

public class GalleryCommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private ArrayList<Comment> mComments = new ArrayList<>();
    /**
     * The material generator maps a key to a colour from its palette, so the same initials always
     * get the same badge colour.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        public RelativeLayout relativeLayout;
        public AppCompatImageView authorAvatar;
        public TextView authorText;
        public TextView contentText;
        public TextView dateText;
        public TextView userActions;
    }

    public GalleryCommentAdapter(Context context, ArrayList<Comment> list) {
        mInflater = LayoutInflater.from(context);
        mComments = list;
    }

    @Override
    public int getCount() {
        // A null comment list shows no rows.
        if (mComments == null) return 0;
        return mComments.size();
    }

    @Override
    public Comment getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Comment comment = getItem(position);
        final Author author = comment.realmGet$author();

        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_gallery_comment_item, parent, false);
            holder = new ViewHolder();
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
            holder.authorAvatar = (AppCompatImageView) convertView.findViewById(R.id.authorAvatar);
            holder.authorText = (TextView) convertView.findViewById(R.id.authorText);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentText);
            holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
            holder.userActions = (TextView) convertView.findViewById(R.id.userActions);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.authorText.setText(comment.getFullName());
        holder.contentText.setText(comment.realmGet$content());
        holder.dateText.setText(comment.realmGet$date());

        // Name "Xy" with surname "Zw" gives "XZ". An empty or null surname gives "X" alone.
        String initials = "";
        try {
            if (!TextUtils.isEmpty(author.realmGet$name())) {
                initials = author.realmGet$name().substring(0, 1);
                if (!TextUtils.isEmpty(author.realmGet$surname())) {
                    initials += author.realmGet$surname().substring(0, 1);
                }
            }
        } catch (Exception ex) {
        }
        // Empty initials still get a colour, the one the generator assigns to the empty string.
        int color = mGenerator.getColor(initials);
        String image = "";
        if (!TextUtils.isEmpty(author.realmGet$avatar())) {
            image = author.realmGet$avatar();
        }
        if (!TextUtils.isEmpty(image)) {
            // The circular drawable is shown while loading and if the load fails.
            Glide.with(holder.authorAvatar.getContext()).load(image).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.circular_image).error(R.drawable.circular_image)).into(holder.authorAvatar);
        } else {
            // Clears any earlier Glide request on a recycled row so a late load cannot replace the
            // initials badge.
            Glide.with(holder.authorAvatar.getContext()).clear(holder.authorAvatar);
            TextDrawable drawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).endConfig().buildRound(initials, color);
            holder.authorAvatar.setImageDrawable(drawable);
        }

        // The user-actions view is always hidden in this list.
        holder.userActions.setVisibility(View.GONE);

        // The row's layout is given its current position on every bind, since recycled rows change
        // position.
        holder.relativeLayout.setPosition(position);

        return convertView;
    }

}
