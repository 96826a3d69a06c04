/*
 * Generic RecyclerView adapter for a search dialog's result list: items only need to be Searchable
 * by type, but each one is cast to Participant when bound. Rows are inflated from a layout id
 * supplied by the caller. Each bind first lets an optional AdapterViewBinder work on the row, then
 * fills the avatar or initials badge, the title and the job title. When a SearchResultListener has
 * been set, tapping a row reports the dialog given to setSearchDialog, the participant and its
 * position. setItems swaps the whole list and refreshes every row.
 */
package re.touchwa.eventup.participants.adapters;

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

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

import java.util.ArrayList;
import java.util.List;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.objects.Participant;

public class ParticipantsDialogAdapter<T extends Searchable>
        extends RecyclerView.Adapter<ParticipantsDialogAdapter.ViewHolder> {
    /**
     * The inflated layout must contain the relativeLayout, imageView, participantName and
     * participantTitle ids, because initializeViews looks them up and uses them directly.
     */
    private int mLayout;
    private List<T> mItems = new ArrayList<>();

    private String mSearchTag;
    private BaseSearchDialogCompat mSearchDialog;
    private SearchResultListener mSearchResultListener;
    protected Context mContext;

    private LayoutInflater mLayoutInflater;
    private AdapterViewBinder<T> mViewBinder;

    private boolean mHighlightPartsInCommon = true;
    private String mHighlightColor = "#FFED2E47";
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    /**
     * Called at the start of each bind, before the adapter writes its own fields. Anything it sets
     * on those four views is then overwritten.
     */
    public interface AdapterViewBinder<T> {
        void bind(ViewHolder holder, T item, @SuppressWarnings("unused") int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mBaseView;

        public ViewHolder(View view) {
            super(view);
            mBaseView = view;
        }

        public View getBaseView() {
            return mBaseView;
        }

        /**
         * The cast is unchecked, and the return type is inferred from the assignment. A wrong
         * target type fails with ClassCastException at the caller, not here.
         */
        public <T> T getViewById(int id) {
            return (T) mBaseView.findViewById(id);
        }
    }

    public ParticipantsDialogAdapter(Context context, int layout, AdapterViewBinder<T> viewBinder,
                                     List<T> items) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mItems = items;
        mLayout = layout;
        mViewBinder = viewBinder;
    }

    public ParticipantsDialogAdapter(Context context, int layout, List<T> items) {
        // Passes a null binder, so initializeViews skips the hook.
        this(context, layout, null, items);
    }

    /**
     * Keeps the given list reference and rebinds all visible rows; there is no item-level diffing.
     */
    public void setItems(List<T> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so a given item's id changes whenever items before it are
        // added or removed.
        return i;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(mLayout, parent, false);
        // The holder is also stored as the view's tag and read back from it, so the tag and the
        // returned holder are the same object.
        v.setTag(new ViewHolder(v));
        return (ViewHolder) v.getTag();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = getItem(position);
        initializeViews(item, holder, position);
    }

    private void initializeViews(final T item, ViewHolder holder, final int position) {
        if (mViewBinder != null) {
            mViewBinder.bind(holder, item, position);
        }

        // The generic bound only guarantees Searchable; any item that is not a Participant at
        // runtime throws ClassCastException here.
        Participant participant = (Participant) item;

        RelativeLayout relativeLayout = holder.getViewById(R.id.relativeLayout);
        ImageView imageView = (ImageView) holder.getViewById(R.id.imageView);
        TextView participantName = (TextView) holder.getViewById(R.id.participantName);
        TextView participantTitle = (TextView) holder.getViewById(R.id.participantTitle);

        // Unlike ParticipantsAdapter, the letters are not upper-cased, so "anna smith" gives "as".
        // That lower-case string is also the colour key. An empty or null surname is caught and
        // leaves "".
        String initial = "";
        try {
            if (!TextUtils.isEmpty(participant.name)) {
                initial = participant.name.substring(0, 1) + participant.surname.substring(0, 1);
            }
        } catch (Exception e) {
        }

        int color = mGenerator.getColor(initial);

        String avatar = participant.avatar;
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext)
                    .load(avatar)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_avatar_placeholder)
                            .error(R.drawable.img_avatar_placeholder)
                    )
                    .into(imageView);
        } else {
            // Cancels any pending avatar load on the recycled view so it cannot overwrite the
            // badge.
            Glide.with(mContext).clear(imageView);
            // use TextDrawable
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRound(initial, color);

            imageView.setImageDrawable(drawable);
        }

        // The shown name comes from getTitle(), the Searchable text, not from getFullName().
        participantName.setText(participant.getTitle());
        participantTitle.setText(participant.jobTitle);

        relativeLayout.setPosition(position);

        // The lambda captures the participant and position of this bind. A row bound while no
        // listener is set keeps whatever click listener it already had.
        if (mSearchResultListener != null) {
            holder.getBaseView().setOnClickListener(view ->
                    mSearchResultListener.onSelected(mSearchDialog, participant, position));
        }
    }

    public void setSearchResultListener(SearchResultListener listener) {
        mSearchResultListener = listener;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public ParticipantsDialogAdapter setSearchTag(String tag) {
        mSearchTag = tag;
        return this;
    }

    /**
     * This dialog is the first argument passed to onSelected; if it is never set, onSelected
     * receives null.
     */
    public ParticipantsDialogAdapter setSearchDialog(BaseSearchDialogCompat searchDialog) {
        mSearchDialog = searchDialog;
        return this;
    }
}
