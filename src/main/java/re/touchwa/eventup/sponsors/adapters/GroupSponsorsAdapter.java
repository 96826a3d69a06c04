/*
 * Renders one row per sponsor group, each with a header string and a nested horizontal
 * RecyclerView backed by a SponsorsAdapter over that group's sponsors. Headers and sponsor lists
 * arrive as two SparseArrays keyed by the same row position. The item click listener is handed
 * down to every nested adapter. Once a nested list has been laid out, its left and right arrow
 * images are sized to its height. A scroll listener then toggles the arrows depending on whether
 * the first or last sponsor is in view.
 */
package re.touchwa.eventup.sponsors.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.ImageView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Sponsor;
import re.touchwa.eventup.util.ItemOffsetDecoration;

public class GroupSponsorsAdapter extends RecyclerView.Adapter<GroupSponsorsAdapter.ViewHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ItemClickListener mListener = null;

    /**
     * Both arrays are read with the adapter position as key, so they need contiguous keys from 0;
     * the row count comes from mSponsors alone.
     */
    private SparseArray<String> mHeaders = new SparseArray<>();
    private SparseArray<ArrayList<Sponsor>> mSponsors = new SparseArray<>();

    /**
     * Stores the caller's arrays themselves, so later changes to them appear once the adapter is
     * notified.
     */
    public GroupSponsorsAdapter(Context context, SparseArray<String> headers, SparseArray<ArrayList<Sponsor>> sponsors) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

        this.mHeaders = headers;
        this.mSponsors = sponsors;
    }

    /**
     * Should be set before rows are bound, because each bind copies the current listener into that
     * row's new nested adapter.
     */
    public void setListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_group_sponsors_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A key with no header gives null text; a missing list gives SponsorsAdapter a null list,
        // which its getItemCount treats as empty.
        int adapter_position = holder.getAdapterPosition();
        String header = mHeaders.get(adapter_position);
        ArrayList<Sponsor> mList = mSponsors.get(adapter_position);

        holder.textView.setText(header);

        // A fresh layout manager and adapter are built on every bind, so a recycled row starts at
        // its new group's first sponsor.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setLayoutManager(layoutManager);
        holder.recyclerView.setNestedScrollingEnabled(false);

        SponsorsAdapter adapter = new SponsorsAdapter(mContext, mList);
        adapter.setListener(this.mListener);
        holder.recyclerView.setAdapter(adapter);

        // Arrow heights can only match the nested list once it has a measured height, so this
        // waits for the next global layout pass.
        final ViewTreeObserver viewTreeObserver = holder.recyclerView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Ensure you call it only once :
                    holder.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Both arrows must sit in a RelativeLayout parent for these casts to succeed.
                    RelativeLayout.LayoutParams parameters1 = (RelativeLayout.LayoutParams) holder.leftArrow.getLayoutParams();
                    RelativeLayout.LayoutParams parameters2 = (RelativeLayout.LayoutParams) holder.rightArrow.getLayoutParams();

                    parameters1.height = holder.recyclerView.getHeight();
                    parameters2.height = holder.recyclerView.getHeight();

                    holder.leftArrow.setLayoutParams(parameters1);
                    holder.rightArrow.setLayoutParams(parameters2);
                }
            });
        }

        holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int DELTA = 80;


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Content wider than the view means some sponsors are off-screen; if none are,
                // both arrows are hidden and the position checks below are skipped.
                boolean scrollable = recyclerView.computeHorizontalScrollRange() > recyclerView.getWidth();
                if (!scrollable) {
                    holder.leftArrow.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.GONE);
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) holder.recyclerView.getLayoutManager();
                int totalItemCount = holder.recyclerView.getAdapter().getItemCount();
                // Example with 5 sponsors: first visible 0 and last fully visible 3 shows only the
                // right arrow; first 2 and last 3 shows both; first 2 and last 4 falls to the else
                // branch and shows only the left arrow.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager.findLastCompletelyVisibleItemPosition() != totalItemCount - 1) {
                    holder.leftArrow.setVisibility(View.GONE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                } else if (layoutManager.findFirstVisibleItemPosition() > 0 && layoutManager.findLastCompletelyVisibleItemPosition() < totalItemCount - 1) {
                    holder.leftArrow.setVisibility(View.VISIBLE);
                    holder.rightArrow.setVisibility(View.VISIBLE);
                } else {
                    holder.leftArrow.setVisibility(View.VISIBLE);
                    holder.rightArrow.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null sponsor array counts as no rows.
        if (mSponsors == null)
            return 0;
        return mSponsors.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public RecyclerView recyclerView;
        public ImageView leftArrow;
        public ImageView rightArrow;

        public ViewHolder(View v) {
            super(v);

            textView = (TextView) v.findViewById(R.id.textView);
            recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
            // Added once in the holder constructor rather than on bind, so a recycled row does not
            // stack extra offsets.
            recyclerView.addItemDecoration(new ItemOffsetDecoration(mContext, R.dimen.item_offset, true, false, false, true));
            leftArrow = (ImageView) v.findViewById(R.id.leftArrow);
            rightArrow = (ImageView) v.findViewById(R.id.rightArrow);

        }
    }
}
