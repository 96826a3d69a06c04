/*
 * Binds Exhibitor records to list rows that show name, stand and a square image, or a coloured
 * letter tile when there is no image URL. Two lists are kept: mOriginal holds every exhibitor
 * passed to the constructor and mExhibitors holds the ones currently shown. The filter rebuilds
 * mExhibitors from mOriginal with a case-insensitive match on name or email and then refreshes the
 * whole list. Taps go to an optional ItemClickListener along with the row's adapter position, and
 * each row view is tagged with its exhibitor and colour.
 */
package re.touchwa.eventup.exhibitors.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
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
import re.touchwa.eventup.models.Exhibitor;

public class ExhibitorsAdapter extends RecyclerView.Adapter<ExhibitorsAdapter.ViewHolder>{

    //region Variables

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Original list of exhibitors for indexing
     */
    private ArrayList<Exhibitor> mOriginal = new ArrayList<>();
    /**
     * value for exhibitors that will change according to query
     */
    private ArrayList<Exhibitor> mExhibitors = new ArrayList<>();

    /**
     * This is optional, and while it is null, taps are ignored.
     */
    private ItemClickListener mListener=null;

    /**
     * The colour is picked from a key, so the same name gives the same tile colour each time the
     * row is bound.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    //endregion

    // region Classes

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RelativeLayout relativeLayout;
        private ImageView imageView;
        private TextView exhibitorName,exhibitorStand;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            exhibitorName = (TextView) itemView.findViewById(R.id.exhibitorName);
            exhibitorStand = (TextView) itemView.findViewById(R.id.exhibitorStand);
            // The whole row is clickable, not only its image.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if( mListener != null ){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before a data change is laid out, and the listener receives that
                // value unchanged.
                mListener.onItemClick(v,getAdapterPosition());
            }
        }
    }

    //endregion

    //region Base

    public ExhibitorsAdapter(Context context,ArrayList<Exhibitor> exhibitors){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Both lists are new copies of the caller's list, so later changes to that list do not
        // reach the adapter, although all three lists hold the same Exhibitor objects.
        mOriginal.addAll(exhibitors);
        mExhibitors.addAll(exhibitors);
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_exhibitor_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.getResources();

        // mExhibitors is indexed with the holder's adapter position rather than the position
        // argument.
        int position_ = holder.getAdapterPosition();

        Exhibitor exhibitor = mExhibitors.get(position_);

        holder.exhibitorName.setText(exhibitor.realmGet$name());
        holder.exhibitorStand.setText(exhibitor.realmGet$stand());

        // The same value colours the letter tile and is stored in the tag_color tag below.
        int color = mGenerator.getColor(exhibitor.realmGet$name());

        // This stays empty when the exhibitor has no image object, which leads to the letter tile.
        String imageUrl = "";
        if( exhibitor.realmGet$image() != null ){
            imageUrl = exhibitor.realmGet$image().realmGet$square();
        }

        // isEmpty treats null and "" alike, so a null square URL also takes the tile branch.
        if( !TextUtils.isEmpty(imageUrl) ){
            Glide.with(mContext)
                    .asBitmap()
                    .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.img_exhibitor_placeholder)
                                .error(R.drawable.img_exhibitor_placeholder))
                    .load(imageUrl)
                    .into(holder.imageView);
        }else{
            // Clearing cancels any Glide load still pending for this recycled ImageView, so an
            // image meant for an earlier row cannot replace the tile.
            Glide.with(mContext).clear(holder.imageView);
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRect(exhibitor.realmGet$name().substring(0,1),color);
            holder.imageView.setImageDrawable(drawable);
        }

        holder.relativeLayout.setPosition(position_);
        // The exhibitor and colour are stored on the row view, where any code that holds the view
        // can read them back.
        holder.itemView.setTag(R.id.tag_item,exhibitor);
        holder.itemView.setTag(R.id.tag_color,color);
    }

    @Override
    public int getItemCount() {
        if( mExhibitors == null ) return 0;
        return mExhibitors.size();
    }

    /**
     * A new Filter is returned on every call. performFiltering returns empty results, and all
     * matching happens in publishResults, which Filter runs on the main thread, so the lists
     * change only there.
     */
    public Filter getFilter(){
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                return new FilterResults();
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // If mOriginal is ever null, the currently shown list becomes the source to filter
                // from.
                if( mOriginal == null ){
                    mOriginal = new ArrayList<Exhibitor>();
                    mOriginal.addAll(mExhibitors);
                }

                // The list is cleared first, and each match is added back from mOriginal.
                mExhibitors.clear();
                // A null constraint restores the full list, and an empty query also keeps every
                // row because contains("") is true.
                if( constraint != null ){
                    String query = constraint.toString();
                    if( mOriginal != null && mOriginal.size() > 0 ){
                        for( final Exhibitor row : mOriginal ){
                            // For example, "Tech" becomes "tech" and matches a name such as
                            // "BioTech Ltd" or any email containing "tech". Both name and email
                            // must be non-null, or toLowerCase throws.
                            if( row.realmGet$name().toLowerCase().contains(query.toLowerCase()) ||
                                    row.realmGet$email().toLowerCase().contains(query.toLowerCase())){
                                mExhibitors.add(row);
                            }
                        }
                    }
                }else{
                    mExhibitors.addAll(mOriginal);
                }

                // A full refresh is used because the shown rows may differ completely from the
                // previous ones.
                notifyDataSetChanged();
            }
        };
    }

    //endregion
}
