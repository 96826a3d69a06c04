/*
 * Binds a list of Tile models to grid cells, each holding an EventTileView. On every bind, the
 * tile's lock state is computed from the setup, the participant stored under "MAIN_SHARED"/"USER",
 * and the last known location. The tile, title, lock flag and condition type are then stored as
 * view tags. A click hands the view and its adapter position to the ItemClickListener, which reads
 * those tags back. setEvent must be called before the first bind, because binding reads the
 * event's start date.
 */
package re.touchwa.eventup.main.adapters;

import android.content.Context;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.EventTileView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.util.Utils;

public class TilesAdapter extends RecyclerView.Adapter<TilesAdapter.ViewHolder> {

    //Adapter settings
    private LayoutInflater mInflater = null;
    /**
     * Holds the caller's own list object, so the owner changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<Tile> mTiles = new ArrayList<>();
    private ItemClickListener mListener = null;
    private Location mLastKnownLocation = null;
    private Setup mSetup = null;
    private Event mEvent = null;
    private String mParticipant = "";

    // data is passed into the constructor
    public TilesAdapter(Context context, ArrayList<Tile> items) {
        mInflater = LayoutInflater.from(context);
        mTiles = items;
        // The participant is read once here; setParticipant re-reads it later.
        mParticipant = Utils.getStringFromShared(context, "MAIN_SHARED", "USER");
    }

    // Listener delegate
    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    // Last known location
    public void setLocation(Location location) {
        mLastKnownLocation = location;
    }

    // Setup model
    public void setSetup(Setup setup) {
        mSetup = setup;
    }

    // Event model
    public void setEvent(Event event) {
        mEvent = event;
    }

    public void setParticipant() {
        try {
            // Any failure while reading is swallowed, and the previous participant value is kept.
            mParticipant = Utils.getStringFromShared(mInflater.getContext(), "MAIN_SHARED", "USER");
        } catch (Exception ignored) {

        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.grid_tile_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Tile tile = mTiles.get(position);
        // The lock state is recomputed on each bind, so a new setup or location takes effect on
        // the next rebind.
        boolean isLocked = Tile.isLocked(holder.itemView.getContext(), mSetup, tile, mParticipant, mLastKnownLocation);
        // Start date is stored in seconds
        Date eventDate = Utils.parseDateTimeFromMillis((mEvent.realmGet$data_inizio() * 1000L));

        holder.eventTileView.setText(tile.realmGet$name());
        holder.eventTileView.setIcon(tile.realmGet$icon());
        holder.eventTileView.setTileColor(tile.realmGet$tile_color());
        holder.eventTileView.setTileAlpha(tile.realmGet$tile_alpha());
        holder.eventTileView.setTextColor(tile.realmGet$text_color());
        holder.eventTileView.setTileImage(tile.realmGet$image());
        holder.eventTileView.setTileCrop(tile.realmGet$crop());
        holder.eventTileView.setTileGravity(tile.realmGet$gravity());
        holder.eventTileView.setUppercase(tile.realmGet$uppercase());
        holder.eventTileView.setBadge(tile.realmGet$badge());

        // Only "countdown" tiles (case-insensitive) get the event date. Every other tile gets
        // null, so a recycled view never keeps a countdown from a previous tile.
        if (tile.getFeature().equalsIgnoreCase("countdown")) {
            holder.eventTileView.setStartDate(eventDate);
        } else {
            holder.eventTileView.setStartDate(null);
        }

        holder.eventTileView.setHolder(holder);
        holder.eventTileView.setLocked(isLocked);
        holder.eventTileView.updateView();
        // DashboardFragment.onItemClick reads these tags: tag_locked holds a Boolean and
        // tag_condition holds the condition-type string.
        holder.eventTileView.setTag(R.id.tag_tile, tile);
        holder.eventTileView.setTag(R.id.tag_title, tile.realmGet$name());
        holder.eventTileView.setTag(R.id.tag_locked, isLocked);
        holder.eventTileView.setTag(R.id.tag_condition, tile.realmGet$condition_type());
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mTiles == null) return 0;
        return mTiles.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        //Views
        public EventTileView eventTileView;
        public int mWidth = 0;
        public int mHeight = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            eventTileView = itemView.findViewById(R.id.eventTileView);
            // Each holder registers itself once as the click listener of its tile view.
            eventTileView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks are dropped when no listener is set. getAdapterPosition returns
            // RecyclerView.NO_POSITION (-1) while the item's position is not yet known.
            if (mListener != null) mListener.onItemClick(view, getAdapterPosition());
        }
    }
}
