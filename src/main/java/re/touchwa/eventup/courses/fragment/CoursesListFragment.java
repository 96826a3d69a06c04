/*
 * Lists the courses of one day, the TIMESTAMP from the arguments, in a vertical RecyclerView
 * sorted by start time. The day, the favourite flag, the category ids and the speaker id arrive
 * through setArguments and are saved and restored under the same bundle keys. Each onResume
 * re-queries Realm into mCourses, the list the adapter was built on, and refreshes the adapter. A
 * tapped course is passed to the host activity, which onAttach requires to implement
 * CourseInterface.
 */
package re.touchwa.eventup.courses.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.courses.adapters.CoursesListAdapter;
import re.touchwa.eventup.courses.interfaces.CourseInterface;
import re.touchwa.eventup.interfaces.ItemClickListener;
import re.touchwa.eventup.models.Course;
import re.touchwa.eventup.models.RealmInteger;
import re.touchwa.eventup.models.Speaker;

public class CoursesListFragment extends TWRFragment implements ItemClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so onItemClick relies on the fragment being
     * attached.
     */
    private CourseInterface mInterface = null;

    private RecyclerView mRecyclerView;
    private CoursesListAdapter mAdapter;

    // FILTER LIST
    private Long mTimestamp = 0L;
    private boolean mFavourite = false;
    private Integer[] mCategoryIds = new Integer[0];
    /**
     * Shared with the adapter; getData clears and refills it rather than replacing it, so the
     * adapter keeps seeing the same list.
     */
    private ArrayList<Course> mCourses = new ArrayList<>();
    private int mSpeakerId = -1;
    private Speaker mSpeaker = null;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) return;
        mTimestamp = args.getLong("TIMESTAMP", 0);
        mFavourite = args.getBoolean("BUNDLE_FILTER", false);
        mCategoryIds = (Integer[]) args.getSerializable("BUNDLE_LIST");
        mSpeakerId = args.getInt("SPEAKER_ID", -1);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same keys as setArguments, so onViewCreated reads saved state the same way.
        bundle.putLong("TIMESTAMP", mTimestamp);
        bundle.putBoolean("BUNDLE_FILTER", mFavourite);
        bundle.putSerializable("BUNDLE_LIST", mCategoryIds);
        bundle.putInt("SPEAKER_ID", mSpeakerId);
    }

    // ACTIVITY

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mRetainInstance = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time means onItemClick never runs against a host without the callback.
        if (context instanceof CourseInterface) {
            this.mInterface = (CourseInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement CourseInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_courses_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // After recreation, saved values replace those taken from the arguments.
        if (savedInstanceState != null) {
            mTimestamp = savedInstanceState.getLong("TIMESTAMP", 0);
            mFavourite = savedInstanceState.getBoolean("BUNDLE_FILTER", false);
            mCategoryIds = (Integer[]) savedInstanceState.getSerializable("BUNDLE_LIST");
            mSpeakerId = savedInstanceState.getInt("SPEAKER_ID", -1);
        }

        mRecyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter holds mCourses itself, so later refills only need notifyDataSetChanged.
        mAdapter = new CoursesListAdapter(getActivity(), mCourses);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The user is loaded before the query so the agenda filter can apply.
            if (mUser == null) {
                initUser();
            }
            getData();
        } catch (Exception ignored) {

        }
    }

    private void getData() {

        Realm mRealm = Realm.getDefaultInstance();
        try {

        if (mSpeakerId > 0) {
            Speaker speaker = mRealm.where(Speaker.class).equalTo("id", mSpeakerId).findFirst();
            if (speaker != null) mSpeaker = speaker;
        }

        // Exact match on courseDate, so only courses of this page's day are listed.
        RealmQuery<Course> query = mRealm.where(Course.class)
                .equalTo("courseDate", mTimestamp);

        if (mFavourite) {
            query = query.equalTo("favourite", true);
        }

        // An empty selection becomes categoryId == -1, the same rule the day pager uses, so the
        // days and their lists agree.
        if (mCategoryIds.length > 0) {
            query = query.in("categoryId", mCategoryIds);
        } else {
            query = query.equalTo("categoryId", -1);
        }

        // With the user-agenda setting on, only the ids in the user's sessions are kept; for
        // example, sessions holding 4 and 9 leave at most courses 4 and 9 of this day.
        if (mUser != null && mSetup.realmGet$sessions_user_agenda()) {
            Integer[] userIds = new Integer[mUser.realmGet$sessions().size()];
            for (int i = 0; i < mUser.realmGet$sessions().size(); i++) {
                userIds[i] = ((RealmInteger) mUser.realmGet$sessions().get(i)).realmGet$value();
            }
            query = query.in("id", userIds);
        }

        RealmResults<Course> courses = Course.getCoursesFromSpeaker(mSpeaker, query)
                .findAll().sort("timeStart", Sort.ASCENDING);

        mCourses.clear();
        mCourses.addAll(courses);

        } finally {
            // The Realm is closed even when a query step throws, and the exception still reaches
            // the catch in onResume.
            mRealm.close();
        }

        // Runs after the finally block, so a query that throws leaves the list unrefreshed.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(View view, int position) {
        Course course = (Course) view.getTag();
        if (course == null) return;
        // mSpeaker is set only when SPEAKER_ID is positive and the speaker was found, and only
        // then does the speaker id go along with the course id and day.
        if (mSpeaker != null) {
            mInterface.onCourseSelected(course.realmGet$id(), mSpeakerId, mTimestamp);
        } else {
            mInterface.onCourseSelected(course.realmGet$id(), mTimestamp);
        }
    }
}
