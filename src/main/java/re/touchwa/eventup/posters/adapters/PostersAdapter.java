/*
 * Binds the event's posters to list rows showing title, city and a formatted poster number, and
 * shows the document area only when the poster has a document. Each row keeps its Poster as a view
 * tag. A click passes the row view and its adapter position to the listener from setListener,
 * which reads the poster back from that tag. The list is kept by reference, so PostersFragment
 * fills it and then notifies the adapter.
 */
package re.touchwa.eventup.posters.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Poster;

public class PostersAdapter extends RecyclerView.Adapter<PostersAdapter.ViewHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<Poster> mPosters = new ArrayList<>();
    private ItemClickListener mListener = null;

    public PostersAdapter(Context context, ArrayList<Poster> posts) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mPosters = posts;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View inflater = this.mInflater.inflate(R.layout.list_posters_item, viewGroup, false);
        return (new ViewHolder(inflater));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Resources resources = viewHolder.itemView.getResources();
        // Uses the holder's current adapter position to index mPosters and for the row layout.
        position = viewHolder.getAdapterPosition();
        Poster poster = this.mPosters.get(position);
        viewHolder.posterTitle.setText(poster.realmGet$title());
        viewHolder.posterCity.setText(poster.realmGet$city());
        // The number is turned into a String before formatting, so the POSTERS_number resource
        // must take it through a string placeholder such as %s, since %d would throw.
        viewHolder.posterNumber.setText(String.format(resources.getString(R.string.POSTERS_number), String.valueOf(poster.realmGet$number())));
        // isEmpty treats both null and an empty string as no document.
        if (TextUtils.isEmpty(poster.realmGet$document()) == true) {
            viewHolder.documentContainer.setVisibility(View.GONE);
        } else {
            viewHolder.documentContainer.setVisibility(View.VISIBLE);
        }

        viewHolder.relativeLayout.setPosition(position);
        // PostersFragment.onItemClick reads the poster back from this tag.
        viewHolder.itemView.setTag(R.id.tag_item, poster);
    }

    @Override
    public int getItemCount() {
        if (this.mPosters == null)
            return (0);
        return (this.mPosters.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeLayout;
        private RelativeLayout documentContainer;
        private TextView posterTitle;
        private TextView posterCity;
        private TextView posterNumber;

        public ViewHolder(View view) {
            super(view);
            this.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
            this.documentContainer = (RelativeLayout) view.findViewById(R.id.documentContainer);
            this.posterTitle = (TextView) view.findViewById(R.id.posterTitle);
            this.posterCity = (TextView) view.findViewById(R.id.posterCity);
            this.posterNumber = (TextView) view.findViewById(R.id.posterNumber);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION during a pending layout, and the tag-based
            // listener does not depend on it.
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
