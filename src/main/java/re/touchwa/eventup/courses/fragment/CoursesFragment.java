/*
 * Shows an event's courses as a tabbed pager with one page per distinct course day. The days can
 * be narrowed by a favourites toggle, by the categories whose filter flag is set in Realm, and by
 * one speaker given through the SPEAKER_ID argument. bindView is the single rebuild path: getData
 * re-queries Realm into mTimestamps and mCategoryIds, then a fresh CoursesPagerAdapter, its tabs
 * and the selected page are built from that list. The favourites menu item, the category dialog
 * (through a delayed post) and onResume each call bindView again. mCurrentItem carries the chosen
 * page across rebuilds and is set by swipes or by a TIMESTAMP returned with request 999.
 */
package re.touchwa.eventup.courses.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.courses.adapters.CategoriesListAdapter;
import re.touchwa.eventup.courses.adapters.CoursesPagerAdapter;
import re.touchwa.eventup.customviews.TabLayout;
import re.touchwa.eventup.customviews.Toolbar;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Category;
import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.models.Speaker;
import re.touchwa.eventup.util.DateUtils;
import re.touchwa.eventup.util.Utils;

public class CoursesFragment extends TWRFragment implements ItemClickListener {

    /**
     * Looked up once in bindView and kept for later rebuilds.
     */
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private Handler mHandler = new Handler();
    /**
     * Holds the delayed rebuild posted when the category dialog closes, so onStop can cancel it.
     */
    private Runnable mRunnable = null;

    // FILTER LIST
    private boolean mFavourite = false;
    /**
     * Ids of categories whose filter flag is set, rebuilt by each getData; an empty array means no
     * category is selected.
     */
    private Integer[] mCategoryIds = new Integer[0];
    /**
     * Distinct course days in ascending order, one per tab, in seconds (setCurrentDayForPager
     * multiplies by 1000); the same list object is handed to the pager adapter, so getData clears
     * and refills it in place.
     */
    private ArrayList<Long> mTimestamps = new ArrayList<>();
    /**
     * -1 means no speaker restriction; getData only looks a speaker up when the id is positive.
     */
    private int mSpeakerId = -1;
    /**
     * A lookup that finds nothing leaves the previously found speaker in place.
     */
    private Speaker mSpeaker = null;
    // The page recorded from a swipe or from the detail's TIMESTAMP; -1 until one is recorded.
    private int mCurrentItem = -1;
    /**
     * Kept so bindView can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = null;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        mSpeakerId = args.getInt("SPEAKER_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The category selection is not saved because it lives in Realm as each Category's filter
        // flag; mCurrentItem is not saved, so a recreated fragment selects today's or the next day
        // again.
        bundle.putBoolean("BUNDLE_BOOLEAN", mFavourite);
        bundle.putInt("SPEAKER_ID", mSpeakerId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Not retained, so a rotation builds a new fragment that looks up the new layout's views.
        mRetainInstance = false;
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated already binds once; this rebind refreshes the days on return, and applies
        // a page recorded by onActivityResult in the meantime.
        if (isResumed() && isVisible()) bindView();
    }

    @Override
    public void onStop() {
        // Cancels a rebuild still pending from the category dialog, so bindView does not run on a
        // stopped fragment.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onStop();
    }

    // ACTIVITY

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_courses, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored before the first bind so the query already uses them.
        if (savedInstanceState != null) {
            mFavourite = savedInstanceState.getBoolean("BUNDLE_BOOLEAN", false);
            mSpeakerId = savedInstanceState.getInt("SPEAKER_ID", -1);
        }
        bindView();
    }

    private void bindView() {
        View view = getView();
        if (mTabLayout == null) mTabLayout = view.findViewById(R.id.tabLayout);
        if (mViewPager == null) mViewPager = view.findViewById(R.id.viewPager);

        // Must run before the adapter is built, because the adapter and the tab loop both read
        // mTimestamps.
        getData();

        final CoursesPagerAdapter adapter = new CoursesPagerAdapter(getChildFragmentManager(), CoursesFragment.this, mTimestamps, mSpeakerId);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager, true);
        adapter.notifyDataSetChanged();
        // Assumes one tab per timestamp, which holds because the adapter was built from this same
        // list.
        for (int idx = 0; idx < mTabLayout.getTabCount(); idx++) {
            mTabLayout.getTabAt(idx).setCustomView(adapter.getTabView(mTabLayout, mTimestamps.get(idx)));
        }
        // A recorded page is shown again; otherwise today's (or the next) day.
        if (mCurrentItem >= 0) {
            mViewPager.setCurrentItem(mCurrentItem);
        } else {
            setCurrentDayForPager();
        }

        // Without the removal, each rebuild would stack another listener on the same pager.
        if (mPageChangeListener != null) mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

    // MODEL

    private void getData() {

        Realm mRealm = Realm.getDefaultInstance();

        if (mSpeakerId > 0) {
            Speaker speaker = mRealm.where(Speaker.class).equalTo("id", mSpeakerId).findFirst();
            if (speaker != null) mSpeaker = speaker;
        }

        // Selected categories are the current event's categories with filter set to true, one per
        // id, in ascending id order.
        RealmResults<Category> categories = mRealm.where(Category.class)
                .equalTo("event_id", Utils.getEventIdFromShared(mActivity))
                .equalTo("filter", true)
                .distinct("id")
                .findAll().sort("id", Sort.ASCENDING);

        mCategoryIds = new Integer[categories.size()];

        int idx = 0;
        for (Category category : categories) {
            mCategoryIds[idx] = category.realmGet$id();
            idx++;
        }

        RealmQuery<Course> query = mRealm.where(Course.class)
                .equalTo("event_id", Utils.getEventIdFromShared(mActivity));

        if (mFavourite) {
            query = query.equalTo("favourite", true);
        }

        // An empty selection becomes categoryId == -1 instead of dropping the category condition,
        // so clearing every category does not show all courses.
        if (mCategoryIds.length > 0) {
            query = query.in("categoryId", mCategoryIds);
        } else {
            query = query.equalTo("categoryId", -1);
        }

        // Distinct on courseDate keeps one course per day, giving one timestamp per tab; for
        // example, courses dated 100, 100 and 200 yield [100, 200] and two tabs.
        RealmResults<Course> courses = Course.getCoursesFromSpeaker(mSpeaker, query)
                .distinct("courseDate").findAll().sort("courseDate", Sort.ASCENDING);

        mTimestamps.clear();

        for (Course c : courses) {
            mTimestamps.add(c.realmGet$courseDate());
        }
    }

    // CATEGORIES FILTER

    private void showCategoryFilterView() {

        final Realm mRealm = Realm.getDefaultInstance();
        RealmResults<Category> results = mRealm.where(Category.class)
                .equalTo("event_id", Utils.getEventIdFromShared(mActivity))
                .findAll().sort("id", Sort.ASCENDING);

        final CategoriesListAdapter adapter = new CategoriesListAdapter(mActivity, results);

        final DialogPlus dialogPlus = Utils.createListDialogPlus(mActivity, adapter,
                R.layout.app_toolbar,
                Gravity.TOP,
                new ListHolder(),
                (dialog, view) -> {

                },
                (dialog, item, view, position) -> {
                    Category category = (Category) item;
                    // Flips the category's flag in a write transaction; the pager is only rebuilt
                    // once the dialog is dismissed.
                    mRealm.beginTransaction();
                    category.realmSet$filter(!category.realmGet$filter());
                    mRealm.copyToRealmOrUpdate(category);
                    mRealm.commitTransaction();
                    adapter.notifyDataSetChanged();
                },
                dialog -> {
                    // The dialog's Realm is closed only on dismiss, because the item listener
                    // writes through it until then.
                    mRealm.close();
                    // Rebuild the pager shortly after the filter dialog closes
                    mRunnable = () -> bindView();
                    // Kept in mRunnable so onStop can cancel it if the fragment stops within the
                    // 250 ms.
                    mHandler.postDelayed(mRunnable, 250);
                });

        Toolbar header = (Toolbar) dialogPlus.getHeaderView();
        header.setNavigationIcon(R.drawable.ic_close_white);
        header.setNavigationOnClickListener(v -> {
            try {
                dialogPlus.dismiss();
            } catch (Exception ignored) {

            }
        });

        dialogPlus.show();
    }

    // UI UTILS

    private void setCurrentDayForPager() {
        // Picks the page when nothing has been recorded in mCurrentItem.
        if (mViewPager == null) return;

        // One Date object is reused; each step overwrites its time with the day's seconds times
        // 1000.
        Date startDate = new Date();
        // The first pass selects the first day that is today.
        for (int idx = 0; idx < mTimestamps.size(); idx++) {
            Date date = startDate;
            date.setTime(mTimestamps.get(idx) * 1000);
            if (DateUtils.isToday(date)) {
                mViewPager.setCurrentItem(idx);
                return;
            }
        }
        // The second pass selects the first day after today; for example, days yesterday, tomorrow
        // and next week give index 1.
        for (int idx = 0; idx < mTimestamps.size(); idx++) {
            Date date = startDate;
            date.setTime(mTimestamps.get(idx) * 1000);
            if (DateUtils.isAfterDay(date, new Date())) {
                mViewPager.setCurrentItem(idx);
                return;
            }
        }
        // With no day today or later, the index equals the count, one past the last page, and
        // ViewPager clamps it to the last page, so a past event opens on its final day.
        mViewPager.setCurrentItem(mTimestamps.size());
    }

    /**
     * Only records the index in mCurrentItem; the page changes on the next bindView, such as the
     * one onResume runs.
     */
    private void selectPageWithTimestamp(long timestamp) {
        for (int idx = 0; idx < mTimestamps.size(); idx++) {
            // Tabs/pages have the same index
            if (mTimestamps.get(idx) == timestamp) {
                // An index beyond the adapter's pages is not recorded, so a stale timestamp leaves
                // the previous choice in place.
                if (idx < mViewPager.getAdapter().getCount()) {
                    mCurrentItem = idx;
                }
            }
        }
    }

    // GETTERS

    public boolean getFavouriteFlag() {
        return mFavourite;
    }

    /**
     * Returns the array built by the last getData; it is empty before the first bind.
     */
    public Integer[] getCategoryIds() {
        return mCategoryIds;
    }

    // MENU

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Two setup flags choose one of four menus: both actions, favourites only, categories
        // only, or none.
        if (mSetup.realmGet$sessions_favourite() && mSetup.realmGet$sessions_filter()) {
            inflater.inflate(R.menu.menu_courses_all, menu);
        } else if (mSetup.realmGet$sessions_favourite() && !mSetup.realmGet$sessions_filter()) {
            inflater.inflate(R.menu.menu_courses_favourites, menu);
        } else if (!mSetup.realmGet$sessions_favourite() && mSetup.realmGet$sessions_filter()) {
            inflater.inflate(R.menu.menu_courses_categories, menu);
        } else {
            inflater.inflate(R.menu.menu_empty, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_categories:
                showCategoryFilterView();
                break;
            case R.id.menu_favourites:
                mFavourite = !mFavourite;
                // Rebuilds the days with the new flag, so days without favourite courses drop out
                // of the tabs.
                bindView();
                if (mFavourite) {
                    item.setIcon(R.drawable.ic_star_black);
                } else {
                    item.setIcon(R.drawable.ic_star_border_black);
                }
                updateMenuColors();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 999 with RESULT_OK is handled; a missing TIMESTAMP reads as 0 and selects a
        // page only if some day has that value.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            long timestamp = data.getLongExtra("TIMESTAMP", 0);
            selectPageWithTimestamp(timestamp);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
