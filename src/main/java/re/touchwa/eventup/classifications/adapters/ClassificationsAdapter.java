/*
 * RecyclerView adapter that renders classifications as rows showing a name and a "from - to" date
 * range. It copies the given collection into its own list when constructed. Each row is bound from
 * that list by adapter position and tagged with its classification and name. Row clicks go through
 * ViewHolder to an optional ItemClickListener, with the row view and position.
 */
package re.touchwa.eventup.classifications.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Classification;
import re.touchwa.eventup.util.Utils;

public class ClassificationsAdapter extends RecyclerView.Adapter<ClassificationsAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private ItemClickListener mListener = null;
    /**
     * An owned copy, so later changes to the caller's collection are not seen here.
     */
    private ArrayList<Classification> mClassifications = new ArrayList<>();
    private Context mContext = null;

    public ClassificationsAdapter( Context context, Collection<Classification> classifications ) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from( mContext );

        mClassifications.clear();
        mClassifications.addAll( classifications );
    }

    public void setListener( ItemClickListener listener ) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        return new ViewHolder( mInflater.inflate( R.layout.list_classification_item, parent, false ) );
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position ) {
        holder.itemView.getResources();
        // The holder's adapter position is used instead of the position argument; it both indexes
        // the list and is stored on the custom RelativeLayout.
        int pos = holder.getAdapterPosition();

        Classification classification = mClassifications.get(pos);
        holder.classificationName.setText(classification.realmGet$name());
        // Both ends use the "dd MMMM yyyy" pattern and are joined with " - ".
        holder.classificationDate.setText(String.format( "%s - %s",
            Utils.parseDateWithFormat(classification.realmGet$dateFrom(), "dd MMMM yyyy"),
            Utils.parseDateWithFormat(classification.realmGet$dateTo(), "dd MMMM yyyy")));

        //Setear un tag al layout principal
        holder.relativeLayout.setPosition( pos );
        // The tags let click handlers read the classification and its title from the row view
        // without indexing the list.
        holder.itemView.setTag(R.id.tag_item, classification);
        holder.itemView.setTag(R.id.tag_title, classification.realmGet$name());
    }

    @Override
    public int getItemCount() {
        if ( mClassifications == null ) {
            return 0;
        }
        return mClassifications.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout relativeLayout;
        private TextView classificationName;
        private TextView classificationDate;

        public ViewHolder( View view ) {
            super(view);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            classificationName = (TextView) view.findViewById(R.id.classificationName);
            classificationDate = (TextView) view.findViewById(R.id.classificationDate);
            // The whole row is clickable; onClick reports the row and its current adapter
            // position.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick( View view ) {
            // Clicks before setListener is called are ignored.
            if ( mListener != null ) {
                mListener.onItemClick( view, getAdapterPosition() );
            }
        }
    }
}
