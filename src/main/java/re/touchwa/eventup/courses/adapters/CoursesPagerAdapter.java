package re.touchwa.eventup.courses.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.courses.fragment.CoursesFragment;
import re.touchwa.eventup.courses.fragment.CoursesListFragment;
import re.touchwa.eventup.customviews.TabLayout;
import re.touchwa.eventup.util.Utils;

/**
 * Courses page adapter
 *
 */
public class CoursesPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext = null;
    private CoursesFragment mFragment = null;
    private ArrayList<Long> mTimestamps = new ArrayList<>();
    private int mSpeakerId = -1;

    /**
     * CoursesPagerAdapter constructor
     * @param fm - Fragment manager
     * @param f - Root fragment (parent)
     * @param list - List of timestamps (each for a page)
     * @param speakerId - Speaker ID
     */
    public CoursesPagerAdapter(FragmentManager fm, CoursesFragment f, ArrayList<Long> list, int speakerId) {
        super(fm);
        mFragment = f;
        mContext = f.getActivity();
        // The list is kept by reference, so page count and page order follow whatever the caller
        // later does to that same list. It may be null, which getCount treats as zero pages.
        mTimestamps = list;
        mSpeakerId = speakerId;
    }

    /**
     * Get view for page position
     * @param position - Page position
     * @return Corresponding fragment (list) for page position
     */
    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // Each page gets its own timestamp, in seconds as getTabView shows. The favourite filter
        // and category ids are read from the parent when the page is created, so new pages use the
        // parent's current filter.
        bundle.putLong("TIMESTAMP", mTimestamps.get(position));
        bundle.putBoolean("BUNDLE_FILTER", mFragment.getFavouriteFlag());
        bundle.putSerializable("BUNDLE_LIST", mFragment.getCategoryIds());
        bundle.putInt("SPEAKER_ID", mSpeakerId);
        CoursesListFragment fragment = new CoursesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Get pages count
     * @return Number of pages
     */
    @Override
    public int getCount() {
        if (mTimestamps == null) { return 0; }
        return mTimestamps.size();
    }

    /**
     * Get page title for page position
     * @param position - Page position
     * @return Corresponding page / tab title
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the raw timestamp number. The readable tab label comes from getTabView.
        return String.valueOf(mTimestamps.get(position));
    }

    /**
     * Get tab view for corresponding timestamp
     * @param tabLayout - Tabs layout parent container
     * @param timestamp - Timestamp to compute tab title for
     * @return View for corresponding tab
     */
    public View getTabView(TabLayout tabLayout, long timestamp) {

        // Inflate view from xml
        View v = LayoutInflater.from(mContext).inflate(R.layout.tab_custom_view, null);
        TextView tabDay = (TextView) v.findViewById(R.id.tabDay);
        TextView tabText = (TextView) v.findViewById(R.id.tabText);
        TextView tabMonth = (TextView) v.findViewById(R.id.tabMonth);

        // Parse date time
        String[] time = Utils.parseDateTimeFromFormat(timestamp * 1000, "EEE dd MM").split(" ");
        tabDay.setText(time[0]);
        tabText.setText(time[1]);
        tabMonth.setText(String.format("/%1$s", time[2]));
        tabDay.setTextColor(tabLayout.getTabTextColors());
        tabText.setTextColor(tabLayout.getTabTextColors());
        tabMonth.setTextColor(tabLayout.getTabTextColors());
        return v;
    }

    /**
     * Forces list to determine it's position is not consistent (to update data etc)
     * @param object - Position object
     * @return PagerAdapter.POSITION_NONE always (to consider position as always changed)
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and rebuild every page on
        // notifyDataSetChanged. This is how changed filter values reach the list fragments.
        return PagerAdapter.POSITION_NONE;
    }
}
