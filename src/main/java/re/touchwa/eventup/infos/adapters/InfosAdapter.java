/*
 * Binds a list of info entries to rows that show a name and an iconics {faw-...} icon token. Each
 * row's view carries its entry and title as tags. A click forwards the view and the adapter
 * position to the registered listener, which reads those tags back.
 */
package re.touchwa.eventup.infos.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.InfoWrapper;

public class InfosAdapter extends RecyclerView.Adapter<InfosAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<InfoWrapper> mInfos = new ArrayList<>();
    private ItemClickListener mListener = null;

    public InfosAdapter(Context context, ArrayList<InfoWrapper> infos) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Keeps the caller's list itself, not a copy, so later changes to it appear after a
        // data-set change notification.
        mInfos = infos;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_info_wrapper_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.getResources();

        // Uses the holder's current adapter position rather than the position argument.
        int adapterPosition = holder.getAdapterPosition();
        InfoWrapper info = mInfos.get(adapterPosition);

        String icon, icon_name;
        icon = info.realmGet$icon();
        // The icon must not be null. Example: "Group" becomes "users" and then "{faw-users}", and
        // "map_marker" becomes "{faw-map-marker}".
        icon_name = info.realmGet$icon().equalsIgnoreCase("group") ? "users" : icon;
        icon_name = String.format("{faw-%1$s}", icon_name.replace("_", "-"));

        holder.infoName.setText(info.realmGet$name());
        holder.iconView.setText(icon_name);

        holder.relativeLayout.setPosition(adapterPosition);

        // The click listener reads these tags, because a click passes only the view and its
        // position.
        holder.itemView.setTag(R.id.tag_item, info);
        holder.itemView.setTag(R.id.tag_title, info.realmGet$name());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mInfos == null ? 0 : mInfos.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeLayout;
        private IconicsTextView iconView;
        private TextView infoName;

        public ViewHolder(View itemView) {
            super(itemView);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            iconView = (IconicsTextView) itemView.findViewById(R.id.icon);
            infoName = (TextView) itemView.findViewById(R.id.infoName);

            // ViewHolder is an inner class, so each click reads mListener when it happens and
            // picks up a listener set after binding. With no listener set, clicks are ignored.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
