/*
 * Binds a list of Participant objects into RecyclerView rows: onCreateViewHolder inflates the
 * participant row layout, the ViewHolder looks up its child views once and forwards row taps, and
 * onBindViewHolder fills in the name, job title and avatar. When a participant has an avatar URL,
 * Glide loads it. Otherwise a round letter badge is drawn from the name initials, coloured from
 * the material palette using those initials as the key. The bound Participant and the chosen
 * colour are stored as tags on the row view. The click listener is optional and is set after
 * construction through setListener.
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

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.objects.Participant;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Replaced in the constructor by the caller's list object itself, not a copy, which may be
     * null; getItemCount guards against that.
     */
    private ArrayList<Participant> mParticipants = new ArrayList<>();
    private ItemClickListener mListener = null;
    /**
     * The palette picks a colour from the key's hash, so the same initials string always gets the
     * same colour.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    public ParticipantsAdapter(Context context, ArrayList<Participant> participants) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mParticipants = participants;
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_participants_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int definition) {
        holder.itemView.getResources();
        // The holder's current adapter position is used instead of the passed index. The same
        // value indexes the list and is handed to the custom layout.
        int position = holder.getAdapterPosition();
        Participant part = mParticipants.get(position);

        holder.participantName.setText(part.getFullName());
        holder.participantTitle.setText(part.jobTitle);

        String initial = "";
        // Takes the first letter of name and of surname, upper-cased; for example "anna" and
        // "smith" give "AS". An empty name leaves "". An empty or null surname throws inside the
        // try, and the catch leaves initial as "".
        try {
            if (!TextUtils.isEmpty(part.name)) {
                initial = part.name.substring(0, 1).toUpperCase()
                        + part.surname.substring(0, 1).toUpperCase();
            }
        } catch (Exception e) {
        }

        // Computed even when an avatar URL exists, because the colour is also stored as a row tag
        // below.
        int color = mGenerator.getColor(initial);

        String avatar = part.avatar;
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(mContext)
                    .load(avatar)
                    .apply(new RequestOptions()
                            .dontAnimate()
                            .placeholder(R.drawable.img_avatar_placeholder)
                            .error(R.drawable.img_avatar_placeholder)
                    )
                    .into(holder.imageView);
        } else {
            // Clearing first cancels any Glide request still pending for this recycled ImageView,
            // so an earlier avatar load cannot replace the letter badge later.
            Glide.with(mContext).clear(holder.imageView);
            // use TextDrawable
            TextDrawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .textColor(Color.WHITE)
                    .endConfig()
                    .buildRound(initial, color);

            holder.imageView.setImageDrawable(drawable);
        }

        holder.relativeLayout.setPosition(position);

        // Both tags are rewritten on every bind, so they always describe the participant currently
        // shown in the recycled row.
        holder.itemView.setTag(R.id.tag_item, part);
        holder.itemView.setTag(R.id.tag_color, color);
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor shows an empty list instead of throwing.
        if (mParticipants == null) return 0;

        return mParticipants.size();
    }

    /*
           * Holder for the lists
           */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout relativeLayout;
        private ImageView imageView;
        private TextView participantName;
        private TextView participantTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            participantName = (TextView) itemView.findViewById(R.id.participantName);
            participantTitle = (TextView) itemView.findViewById(R.id.participantTitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects later inserts or removals;
            // RecyclerView reports NO_POSITION (-1) for a row whose item is gone.
            if (mListener != null) mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
