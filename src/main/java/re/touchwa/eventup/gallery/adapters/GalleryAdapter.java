/*
 * Feeds a sectioned RecyclerView of gallery images grouped by date. Each section name is a date
 * string, and a gallery belongs to a section when its date equals that string. Headers show the
 * section date reformatted when it parses, and item rows load the gallery image with Glide. Item
 * rows carry their Gallery as the view tag so the click listener can tell which one was tapped.
 */
package re.touchwa.eventup.gallery.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.util.Utils;

public class GalleryAdapter extends SectionedRecyclerViewAdapter<GalleryAdapter.ViewHolder> {

    /**
     * One holder class serves both header and item rows; it forwards clicks to the adapter's
     * listener.
     */
    public static class ViewHolder extends SectionedViewHolder implements View.OnClickListener {

        public TextView textView;
        public ImageView imageView;

        private View.OnClickListener mOnClickListener = null;

        public ViewHolder(View view, View.OnClickListener onClickListener) {
            super(view);
            mOnClickListener = onClickListener;
            textView = (TextView) view.findViewById(R.id.textView);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps on header rows are ignored.
            if (!isHeader()) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(view);
                }
            }
        }

    }

    private ArrayList<String> mSections = new ArrayList<>();
    private ArrayList<Gallery> mList = new ArrayList<>();
    private DateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    private View.OnClickListener mOnClickListener = null;

    /**
     * The given lists are stored as passed; the adapter keeps no copies of its own.
     */
    public GalleryAdapter(ArrayList<Gallery> list, ArrayList<String> sections) {
        mList = list;
        mSections = sections;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public int getSectionCount() {
        // A null section list gives an empty adapter.
        if (mSections == null) return 0;
        return mSections.size();
    }

    @Override
    public int getItemCount(int section) {
        // Scans the whole list for each section, so cost grows with sections times galleries.
        String sectionName = mSections.get(section);
        int counter = 0;
        for (Gallery gallery : mList) {
            if (gallery.realmGet$date().equals(sectionName)) {
                counter++;
            }
        }
        return counter;
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int section, boolean expanded) {
        String sectionName = mSections.get(section);
        Date date = null;
        try {
            // Names that fail to parse as dd/MM/yyyy leave date null and are shown unchanged.
            date = mDateFormat.parse(sectionName);
        } catch (Exception ex) {}
        if (date == null) {
            holder.textView.setText(sectionName);
        } else {
            // A parsed date is redisplayed as day and month name, without the year.
            String formattedDate = Utils.parseDateWithFormat(date, "dd MMMM");
            holder.textView.setText(formattedDate);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int section, int relativePosition, int absolutePosition) {
        String sectionName = mSections.get(section);
        int counter = 0;
        Gallery gallery = mList.get(section + relativePosition);
        // Walks the list in order and takes the match whose index among galleries of this section
        // equals relativePosition; for relativePosition 2 that is the third matching gallery.
        for (Gallery gallery_it : mList) {
            if (sectionName.equalsIgnoreCase(gallery_it.realmGet$date())) {
                if (counter == relativePosition) {
                    gallery = gallery_it;
                    break;
                }
                counter++;
            }
        }
        // The click listener recovers the tapped Gallery from this tag.
        holder.itemView.setTag(gallery);
        Glide.with(holder.imageView.getContext()).load(gallery.realmGet$list()).apply(new RequestOptions().dontAnimate()).into(holder.imageView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows and header rows use different layouts.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == VIEW_TYPE_ITEM ? R.layout.list_gallery_item : R.layout.list_subheader_item, parent, false);
        // The listener is captured when the holder is created, so setOnClickListener must be
        // called before rows are built for it to reach them.
        return new ViewHolder(view, mOnClickListener);
    }

    @Override
    public void onBindFooterViewHolder(ViewHolder holder, int section) {}

}
