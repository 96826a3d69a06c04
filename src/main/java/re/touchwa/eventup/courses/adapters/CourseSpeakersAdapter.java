/*
 * Shows a course's people in a RecyclerView using two row layouts. A president row shows a photo
 * or initials badge with name and title; a summary row shows an icon, label and counter for
 * speaker and moderator entries. getItemViewType picks the layout, onCreateViewHolder inflates it,
 * and onBindViewHolder fills only the fields that layout uses. Each bound row carries its
 * CourseSpeaker under tag_item and its colour under tag_color. A tap reports the row's adapter
 * position to the listener set with setListener.
 */
package re.touchwa.eventup.courses.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.RelativeLayout;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.objects.CourseSpeaker;

public class CourseSpeakersAdapter extends RecyclerView.Adapter<CourseSpeakersAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<CourseSpeaker> mObjects = new ArrayList<>();
    private ItemClickListener mListener = null;
    /**
     * Material palette, used both for a random colour and for a colour chosen from a text key.
     */
    private ColorGenerator mGenerator = ColorGenerator.MATERIAL;

    /*
    |--------------------------------------------------------------------------
    | CONSTRUCTOR
    |--------------------------------------------------------------------------
    */

    /**
     * Basic constructor
     *
     * @param context     The context
     * @param objects     The CourseSpeaker list
     */
    public CourseSpeakersAdapter(Context context, ArrayList<CourseSpeaker> objects) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mObjects = objects;
    }

    /**
     * Allow to receive events from the adapter to the parent view
     * @param listener    The class that implement ItemClickListener
     */
    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /*
    |--------------------------------------------------------------------------
    | TYPE METHODS
    |--------------------------------------------------------------------------
    */

    @Override
    public int getItemViewType(int position) {

        CourseSpeaker object = mObjects.get(position);
        // Type 1 selects the president layout and type 0 the summary layout. Any other speaker
        // type falls through to the base class, which returns 0, so it also gets the summary
        // layout.
        switch (object.speakerType) {

            case PRESIDENT:
                return 1;

            case SPEAKER:
            case MODERATOR:
                return 0;

            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public CourseSpeakersAdapter.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        int layoutId = viewType == 1 ? R.layout.list_course_speakers_president_item : R.layout.list_course_speakers_item;
        View view = mInflater.inflate(layoutId, parent, false);
        return new CourseSpeakersAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder (final CourseSpeakersAdapter.ViewHolder holder, final int position) {

        final Resources r = holder.itemView.getResources();
        // The holder's adapter position is read here and used for every lookup in place of the
        // position argument.
        int currentPos = holder.getAdapterPosition();

        CourseSpeaker courseSpeaker = mObjects.get(currentPos);
        Speaker speaker = courseSpeaker.speaker;

        // GET THE TEXT-DRAWABLE COLOR
        int color = mGenerator.getRandomColor();

        // SET SPEAKER INFO
        if (holder.getItemViewType() == 1) {
            String firstLetter = "";
            // Initials are the first letter of the name and of the surname; for example, "Ada" and
            // "Lovelace" give "AL". If the surname is null or empty, the exception is swallowed
            // and firstLetter stays as set above, because the concatenation never completes.
            try {

                if (!TextUtils.isEmpty(speaker.getName())) {
                    firstLetter = speaker.getName().substring(0, 1) + speaker.getSurname().substring(0, 1);
                }
            } catch (Exception e) {

            }
            // The president's colour is chosen from the initials, so the same initials give the
            // same colour on every bind. Summary rows keep the random colour, which can differ on
            // each bind and is what their tag_color holds.
            color = mGenerator.getColor(firstLetter);

            // A missing image object counts as no URL and leads to the initials badge.
            String imageUrl = speaker.getImage() != null ? speaker.getImage().getSquare() : "";
            if (!TextUtils.isEmpty(imageUrl)) {
                holder.presidentImage.setVisibility(View.VISIBLE);
                Glide.with(holder.presidentImage.getContext())
                        .load(imageUrl)
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .placeholder(R.drawable.circular_image)
                                .error(R.drawable.circular_image))
                        .into(holder.presidentImage);
            } else {
                holder.presidentImage.setVisibility(View.VISIBLE);
                // Clearing any pending Glide load first stops an earlier request on a recycled row
                // from replacing the badge when it completes.
                Glide.with(holder.presidentImage.getContext()).clear(holder.presidentImage);

                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.WHITE)
                        .endConfig()
                        .buildRound(firstLetter, color);
                holder.presidentImage.setImageDrawable(drawable);
            }

            holder.presidentName.setText(speaker.getFullName());
            holder.presidentTitle.setText(speaker.getTitle());

        } else {

            // SET COURSE INFO
            holder.icon.setText(courseSpeaker.icon);
            holder.courseLabel.setText(courseSpeaker.label);
            holder.counter.setText(String.valueOf(courseSpeaker.counter));
        }

        // REGISTER LISTENER
        holder.relativeLayout.setPosition(currentPos);

        // attach the course to the view
        holder.itemView.setTag(R.id.tag_item, courseSpeaker);

        // attach the color to the view
        holder.itemView.setTag(R.id.tag_color, color);
    }

    @Override
    public int getItemCount () {

        // A null list counts as empty.
        if (mObjects == null)
            return 0;

        return mObjects.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // VIEW ON XML FILE
        private RelativeLayout relativeLayout;

        private IconicsTextView icon;
        private TextView courseLabel;
        private TextView counter;

        private AppCompatImageView presidentImage;
        private TextView presidentName;
        private TextView presidentTitle;

        /**
         * Every id is looked up whichever layout was inflated. Ids absent from that layout come
         * back null, and the bind step only touches the fields its row type uses.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // VIEW ON XML FILE
            relativeLayout = (RelativeLayout)itemView.findViewById(R.id.relativeLayout);
            icon = (IconicsTextView)itemView.findViewById(R.id.icon);
            courseLabel = (TextView)itemView.findViewById(R.id.courseLabel);
            counter = (TextView)itemView.findViewById(R.id.counter);
            presidentImage = (AppCompatImageView) itemView.findViewById(R.id.presidentImage);
            presidentName = (TextView) itemView.findViewById(R.id.presidentName);
            presidentTitle = (TextView) itemView.findViewById(R.id.presidentTitle);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on as it is.
            if (mListener != null)
                mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
