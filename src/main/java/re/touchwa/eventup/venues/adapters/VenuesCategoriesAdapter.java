/*
 * Renders venue categories in a RecyclerView. Each row shows the category name, a font icon built
 * from the category's icon key, and an image tinted with the category's color. The caller supplies
 * the list and an optional ItemClickListener. Each bound row stores its category as a view tag, so
 * a click handler can read the item back from the clicked view. Row clicks go from the ViewHolder
 * to the listener along with the holder's current adapter position.
 */
package re.touchwa.eventup.venues.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.ImageView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.VenueCategory;

public class VenuesCategoriesAdapter extends RecyclerView.Adapter<VenuesCategoriesAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<VenueCategory> mCategories = new ArrayList<>();
    private ItemClickListener mListener = null;

    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes to it show
     * up on the next bind or count.
     */
    public VenuesCategoriesAdapter(Context context, ArrayList<VenueCategory> data) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mCategories = data;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public VenuesCategoriesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_venue_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VenuesCategoriesAdapter.ViewHolder holder, int position) {
        holder.itemView.getResources();
        // The position is taken from the holder rather than from the position argument; it is used
        // as the index into mCategories.
        int adapterPosition = holder.getAdapterPosition();
        VenueCategory category = mCategories.get(adapterPosition);

        String iconValue = category.realmGet$icon();
        // The icon key "group", in any letter case, is mapped to "users"; every other key passes
        // through unchanged.
        if (category.realmGet$icon().equalsIgnoreCase("group")) iconValue = "users";
        // Builds an icon token of the form {faw-name} for the IconicsTextView, turning underscores
        // into hyphens: "map_marker" becomes "{faw-map-marker}".
        String iconText = String.format("{faw-%1$s}", iconValue.replace("_", "-"));

        holder.categoryName.setText(category.realmGet$name());
        holder.iconView.setText(iconText);

        String categoryColor = category.realmGet$color();
        // A null or empty color falls back to black, so Color.parseColor gets a valid value;
        // parseColor throws IllegalArgumentException on a non-empty string it can't parse.
        if (TextUtils.isEmpty(categoryColor)) categoryColor = "#000000";

        // A single-color state list applies the same tint in every view state.
        ColorStateList list = ColorStateList.valueOf(Color.parseColor(categoryColor));
        ImageViewCompat.setImageTintList(holder.imageView, list);

        // Set Elements
        holder.relativeLayout.setPosition(adapterPosition);
        // Click handlers recover the category from this tag, because onItemClick only receives the
        // view and a position.
        holder.itemView.setTag(R.id.tag_item, category);
    }

    @Override
    public int getItemCount() {
        // An adapter built with a null list reports zero items instead of throwing.
        return mCategories == null ? 0 : mCategories.size();
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout relativeLayout;
        private ImageView imageView;
        private IconicsTextView iconView;
        private TextView categoryName;

        public ViewHolder(View itemView) {
            super(itemView);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            iconView = (IconicsTextView) itemView.findViewById(R.id.icon);
            categoryName = (TextView) itemView.findViewById(R.id.categoryName);

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped when no listener is set. getAdapterPosition can be
            // RecyclerView.NO_POSITION while the layout is changing.
            if (mListener != null) mListener.onItemClick(view, getAdapterPosition());
        }
    }
}
