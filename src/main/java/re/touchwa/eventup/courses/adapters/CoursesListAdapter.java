/*
 * Renders a list of courses as cards in a RecyclerView, each with its name, start and end hour,
 * location, favourite mark and a left strip in its category colour. onBindViewHolder resolves the
 * category and location by id, formats the start and end times, and uses the start time on the GMT
 * clock to decide morning or afternoon. The first position bound in each half of the day is kept
 * in two fields for the adapter's life, and only those rows show the time-slot header. Taps on a
 * card report the adapter position to the listener set with setListener.
 */
package re.touchwa.eventup.courses.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.CardView;
import re.touchwa.eventup.customviews.IconicsTextView;
import re.touchwa.eventup.customviews.ImageView;
import re.touchwa.eventup.customviews.LinearLayout;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.models.Location;
import re.touchwa.eventup.util.Utils;

public class CoursesListAdapter extends RecyclerView.Adapter<CoursesListAdapter.ViewHolder> {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<Course> mCourses = new ArrayList<>();
    private ItemClickListener mListener = null;
    /**
     * -1 means no row of that half of the day has been bound yet; once set, neither value is reset
     * anywhere in this adapter.
     */
    private int morningPosition = -1;
    private int afternoonPosition = -1;

    /*
    |--------------------------------------------------------------------------
    | CONSTRUCTOR
    |--------------------------------------------------------------------------
    */

    /**
     * Basic constructor
     *
     * @param context   The context
     * @param courses   The Courses list
     */
    public CoursesListAdapter(Context context, ArrayList<Course> courses) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCourses = courses;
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
    public CoursesListAdapter.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.list_course_item, parent, false);
        return new CoursesListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder (final CoursesListAdapter.ViewHolder holder, final int position) {

        final Resources r = holder.itemView.getResources();
        int currentPos = holder.getAdapterPosition();

        // FILL THE VIEW WITH THE RIGHT DATA
        Course course = mCourses.get(currentPos);

        int categoryId = course.getCategoryId();
        // An empty location string gives 0, which skips the lookup; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        int locationId = TextUtils.isEmpty(course.getLocation()) ? 0 : Integer.valueOf(course.getLocation());

        // GET COURSE INFO
        String categoryColor = Course.getCategoryById(categoryId).getColor();
        // The location name is shown only for a positive id that resolves to a known Location.
        holder.courseLocation.setText("");
        // The text is cleared just before this, so a recycled card does not keep the previous
        // course's location when this course has none.
        if (locationId > 0) {
            Location location = Course.getLocationById(locationId);
            if (location != null) {

                // LOCATION NAME
                holder.courseLocation.setText(location.getName());
            }
        }

        // CATEGORY COLOR
        int colorInt = Color.parseColor(categoryColor);
        // The category colour goes through Color.parseColor, so a string it cannot parse throws
        // IllegalArgumentException.
        holder.leftContainer.setBackgroundColor(colorInt);

        // FROM / TO DATETIME
        String fromTime = Utils.parseDateTimeFromFormat(course.getTimeStart() * 1000L, "HH:mm");
        // Start and end are in seconds. Multiplying by 1000L gives milliseconds as a long; for
        // example, 3,000,000 s becomes 3,000,000,000 ms, which is above the int limit of
        // 2,147,483,647.
        String toTime = Utils.parseDateTimeFromFormat(course.getTimeEnd() * 1000L, "HH:mm");

        // SET COURSE INFO
        holder.courseName.setText(course.getName());
        holder.courseFromHour.setText(fromTime);
        holder.courseToHour.setText(toTime);
        holder.courseClockIcon.setText("{faw-clock-o}");

        // The same flag as the detail's star and the favourites filter.
        if (course.realmGet$favourite()) {
            // Both branches set visibility, because the card may be recycled from a course marked
            // as favourite.
            holder.favourite.setVisibility(View.VISIBLE);
        } else {
            holder.favourite.setVisibility(View.GONE);
        }

        long timeStart = course.getTimeStart() * 1000L;
        // The calendar is fixed to GMT, so morning and afternoon follow the GMT clock whatever the
        // device's zone: a start at 10:00 GMT counts as morning, and one at 14:00 GMT counts as
        // afternoon.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        c.setTimeInMillis(timeStart);
        c.setTimeZone(TimeZone.getTimeZone("GMT"));

        boolean isMorning = false;
        boolean isAfternoon = false;
        // AM_PM is always AM or PM, so exactly one of the two flags ends up true.
        if (c.get(Calendar.AM_PM) == Calendar.AM) {
            isMorning = true;
        } else if (c.get(Calendar.AM_PM) == Calendar.PM) {
            isAfternoon = true;
        }

        // Time slots
        if (isMorning) {
            holder.timeSlot.setText(r.getString(R.string.morning));
            // The recorded position is whichever morning row is bound first; when binding starts
            // at the top of the list, that is the topmost morning card.
            if (morningPosition == -1) {
                morningPosition = currentPos;
            }
        } else {
            if (isAfternoon) {
                holder.timeSlot.setText(r.getString(R.string.afternoon));
                if (afternoonPosition == -1) {
                    afternoonPosition = currentPos;
                }
            }
        }

        // Visibility is set on every bind, so a recycled holder shows the header only at one of
        // the two recorded positions.
        if (morningPosition == currentPos) {
            holder.timeSlot.setVisibility(View.VISIBLE);
        } else if (afternoonPosition == currentPos) {
            holder.timeSlot.setVisibility(View.VISIBLE);
        } else {
            holder.timeSlot.setVisibility(View.GONE);
        }

        // attach the course to the view
        holder.cardView.setTag(course);
    }

    @Override
    public int getItemCount () {

        // A null list counts as empty.
        if (mCourses == null)
            return 0;

        return mCourses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // VIEW ON XML FILE
        CardView cardView;
        TextView timeSlot;
        TextView courseFromHour;
        TextView courseToHour;
        TextView courseName;
        TextView courseLocation;
        IconicsTextView courseClockIcon;
        LinearLayout leftContainer;
        ImageView favourite;

        public ViewHolder(View itemView) {
            super(itemView);

            // VIEW ON XML FILE
            cardView = (CardView)itemView.findViewById(R.id.cardView);
            timeSlot = (TextView)itemView.findViewById(R.id.timeSlot);
            courseFromHour = (TextView)itemView.findViewById(R.id.courseFromHour);
            courseToHour = (TextView)itemView.findViewById(R.id.courseToHour);
            courseName = (TextView)itemView.findViewById(R.id.courseName);
            courseLocation = (TextView)itemView.findViewById(R.id.courseLocation);
            courseClockIcon = (IconicsTextView)itemView.findViewById(R.id.courseClockIcon);
            leftContainer = (LinearLayout)itemView.findViewById(R.id.leftContainer);
            favourite = (ImageView)itemView.findViewById(R.id.favourite);

            // The card receives the click listener through the custom CardView's own setter, not
            // through the item view.
            cardView.setCustomClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at click time, so it matches the holder's current place in the
            // adapter.
            if (mListener != null)
                mListener.onItemClick(v, getAdapterPosition());
        }
    }
}
