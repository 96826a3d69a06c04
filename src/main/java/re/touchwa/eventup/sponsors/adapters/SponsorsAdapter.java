/*
 * Lays out one sponsor group as logo tiles whose layout depends on each sponsor's level.
 * getItemViewType maps the level to a view type, and getLayoutInBaseOfType maps that type to the
 * bronze, platinum or diamond layout. Binding loads the logo URL with Glide or, without one, draws
 * the first letter of the sponsor's name on a random material color. It then tags the row view
 * with the sponsor and the color, so a click listener can read them back.
 */
package re.touchwa.eventup.sponsors.adapters;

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
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Sponsor;

public class SponsorsAdapter extends RecyclerView.Adapter<SponsorsAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<Sponsor> mSponsors = new ArrayList<>();
    private ItemClickListener mListener = null;
    /**
     * Each bind draws a fresh random color, so a letter tile's color can change whenever its row
     * is rebound.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    public SponsorsAdapter(final Context context, final ArrayList<Sponsor> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mSponsors = list;
    }

    @Override
    public int getItemViewType(int position) {

        // Levels 0-2 share the bronze layout, 3 is platinum, 4 is diamond
        Sponsor item = mSponsors.get(position);
        if (item.realmGet$level() == 0 || item.realmGet$level() == 1 ||
                item.realmGet$level() == 2) {
            return 0;
        } else if (item.realmGet$level() == 3) {
            return 1;
        } else if (item.realmGet$level() == 4) {
            return 2;
        }


        // Any other level, such as 7 or -1, also falls back to type 0 and the bronze layout.
        return 0;
    }

    public void setListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(getLayoutInBaseOfType(viewType), parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {
        int adapter_position = holder.getAdapterPosition();
        Sponsor item = mSponsors.get(adapter_position);
        int currentColor = mGenerator.getRandomColor();

        String logo = item.realmGet$square2x();
        if (!TextUtils.isEmpty(logo)) {
            Glide.with(mContext)
                    .load(logo)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_exhibitor_placeholder)
                            .error(R.drawable.img_exhibitor_placeholder))
                    .into(holder.imageView);
        } else {
            // Clearing first cancels any Glide load still pending from the row's previous sponsor,
            // so a late image cannot overwrite the letter tile.
            Glide.with(mContext).clear(holder.imageView);
            // Needs a non-empty name; an empty one makes substring(0, 1) throw.
            String company_first_letter = item.realmGet$name().substring(0, 1);
            TextDrawable drawable1 = TextDrawable.builder().beginConfig()
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRect(company_first_letter, currentColor);
            holder.imageView.setImageDrawable(drawable1);
        }

        // The fragment's click handler reads the sponsor back through the R.id.tag_item tag rather
        // than by position.
        holder.relativeLayout.setPosition(adapter_position);
        holder.itemView.setTag(R.id.tag_item, item);
        holder.itemView.setTag(R.id.tag_color, currentColor);
    }

    @Override
    public int getItemCount() {
        if (mSponsors == null) {
            return 0;
        }
        return mSponsors.size();
    }

    private int getLayoutInBaseOfType(int type) {
        switch (type) {
            case 0:
                return R.layout.list_sponsors_bronze_item;
            case 1:
                return R.layout.list_sponsors_platinum_item;
            case 2:
                return R.layout.list_sponsors_diamond_item;
            default:
                return R.layout.list_sponsors_bronze_item;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeLayout;
        private ImageView imageView;

        public ViewHolder(View v) {
            super(v);

            relativeLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            imageView = (ImageView) v.findViewById(R.id.imageView);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored; getAdapterPosition can be
            // RecyclerView.NO_POSITION while an update is pending.
            if (mListener != null) {
                mListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
