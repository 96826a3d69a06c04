/*
 * Binds the author and speaker rows of a poster's detail list. Each row shows a label, an optional
 * subtitle, and either the speaker's square image loaded by Glide or a round badge of initials on
 * a color chosen from those initials. Binding stores the row's object and color as view tags. A
 * click hands the row view and its adapter position to the listener from setListener, which reads
 * those tags back. The list is held by reference, so callers change it and then notify the
 * adapter.
 */
package re.touchwa.eventup.posters.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.objects.PosterObject;

public class PosterObjectsAdapter extends RecyclerView.Adapter<PosterObjectsAdapter.ViewHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<PosterObject> mObjects = new ArrayList<>();
    private ItemClickListener mListener = null;
    /**
     * Shared palette. getColor maps a key through its hash code to one palette color, so equal
     * initials always give equal colors.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    public PosterObjectsAdapter(Context context, ArrayList<PosterObject> posts) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mObjects = posts;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View inflater = this.mInflater.inflate(R.layout.list_poster_object_item, viewGroup, false);
        return (new ViewHolder(inflater));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.itemView.getResources();
        // Reads the holder's current adapter position, which indexes mObjects and is also handed
        // to the row layout below.
        position = viewHolder.getAdapterPosition();
        PosterObject object = this.mObjects.get(position);
        viewHolder.name.setText(object.label);
        viewHolder.subName.setText(object.subTitle);
        // Splits on runs of spaces. Two or more words take the first letters of the first two, so
        // "Ada Byron King" gives "AB". One word gives one letter, so "Ada" gives "A".
        String[] array = object.label.trim().split(" +");
        String initials;
        if (array.length == 0) {
            initials = object.label.substring(0, 1).toUpperCase();
        } else if (array.length >= 2) {
            initials = array[0].substring(0, 1).toUpperCase() + array[1].substring(0, 1).toUpperCase();
        } else {
            // An empty label trims and splits to a single empty word, so it gives empty initials
            // and the badge shows no text.
            initials = array[0].isEmpty() ? "" : array[0].substring(0, 1).toUpperCase();
        }
        int color = this.mGenerator.getColor(initials);
        String image = "";
        // Author rows carry no speaker, so they keep an empty image and fall through to the
        // initials badge.
        if (object.speaker != null && object.speaker.realmGet$image() != null) {
            image = object.speaker.realmGet$image().realmGet$square();
        }
        if (TextUtils.isEmpty(image) == false) {
            Glide.with(this.mContext)
                    .load(image)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_avatar_placeholder)
                            .error(R.drawable.img_avatar_placeholder))
                    .into(viewHolder.imageView);
        } else {
            // Clearing first cancels any Glide load still pending for this recycled view, so a
            // late image cannot replace the badge.
            Glide.with(this.mContext).clear(viewHolder.imageView);
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRound(initials, color);
            viewHolder.imageView.setImageDrawable(drawable);
        }

        // GONE, unlike INVISIBLE, frees the space an empty subtitle would take.
        if (TextUtils.isEmpty(object.subTitle) == false) {
            viewHolder.subName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subName.setVisibility(View.GONE);
        }

        viewHolder.relativeLayout.setPosition(position);
        // PosterDetailFragment.onItemClick reads both tags, and tag_color must hold an int because
        // it is cast back to one there.
        viewHolder.itemView.setTag(R.id.tag_item, object);
        viewHolder.itemView.setTag(R.id.tag_color, color);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        if (this.mObjects == null)
            return (0);
        return (this.mObjects.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeLayout;
        private ImageView imageView;
        private TextView name;
        private TextView subName;

        public ViewHolder(View view) {
            super(view);
            this.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            this.imageView = (ImageView) view.findViewById(R.id.imageView);
            this.name = (TextView) view.findViewById(R.id.name);
            this.subName = (TextView) view.findViewById(R.id.subName);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be RecyclerView.NO_POSITION while a layout is pending, but the
            // listeners shown read the view tags rather than this number.
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
