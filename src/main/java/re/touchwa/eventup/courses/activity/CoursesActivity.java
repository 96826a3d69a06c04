/*
 * Lists courses through a CoursesFragment and opens a course's detail when one is picked. Either
 * onCourseSelected overload starts CourseDetailActivity for a result under request code 999. When
 * that screen returns RESULT_OK, its result is forwarded to the CoursesFragment in the detail
 * container. The toolbar title is taken from the "TITLE" extra, or from the courses menu label
 * when that extra is empty or absent.
 */
package re.touchwa.eventup.courses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.courses.fragment.CoursesFragment;
import re.touchwa.eventup.courses.interfaces.CourseInterface;

public class CoursesActivity extends TWRActivity implements CourseInterface {

    /*
    |--------------------------------------------------------------------------
    | ACTIVITY METHODS
    |--------------------------------------------------------------------------
    */

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_courses);

        // Built only on first creation; a recreated activity gets the previous fragment back from
        // the fragment manager.
        if (savedInstanceState == null) {
            CoursesFragment fragment = new CoursesFragment();
            fragment.setArguments(getIntent().getExtras());

            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    /*
    |--------------------------------------------------------------------------
    | TYPE METHODS
    |--------------------------------------------------------------------------
    */

    @Override
    protected void onPostCreate (Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String defTitle = this.getString(R.string.MENU_courses);

        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : defTitle);

        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both onCourseSelected overloads use request code 999. Because the activity, not the
        // fragment, started the request, the result arrives here and is passed on by hand. Any
        // other code, or a result other than OK, is ignored.
        if (requestCode == 999) {
            if (resultCode == RESULT_OK) {
                // forward the result to the courses fragment
                Fragment frag = mFragmentManager.findFragmentById(R.id.detail_container);
                // instanceof is false for null, so nothing is forwarded when the container is
                // empty or holds another fragment.
                if (frag instanceof CoursesFragment) {
                    frag.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Callback when user clicked on a course
     *
     * @param id The object id
     * @param timestamp   The course timestamp
     */
    @Override
    public void onCourseSelected (int id, long timestamp) {

        // START ACTIVITY
        Intent intent = new Intent(this, CourseDetailActivity.class);
        intent.putExtra("COURSE_ID", id);
        intent.putExtra("TIMESTAMP", timestamp);
        startActivityForResult(intent, 999);
    }

    /**
     * Callback when user clicked on a course
     *
     * @param id The object id
     * @param speakerId The speaker id
     * @param timestamp   The course timestamp
     */
    @Override
    public void onCourseSelected (int id, int speakerId, long timestamp) {

        // START ACTIVITY
        Intent intent = new Intent(this, CourseDetailActivity.class);
        // Same as the two-argument overload plus "SPEAKER_ID", which the detail screen hands to
        // its fragment as an argument.
        intent.putExtra("COURSE_ID", id);
        intent.putExtra("SPEAKER_ID", speakerId);
        intent.putExtra("TIMESTAMP", timestamp);
        startActivityForResult(intent, 999);
    }
}
