/*
 * Hosts a CourseAbstractFragment in the detail container and sets the toolbar title. On first
 * creation the fragment is built with the launching intent's extras as its arguments. After
 * creation the toolbar title is taken from the "TITLE" extra, falling back to the courses menu
 * label, and up navigation is enabled.
 */
package re.touchwa.eventup.courses.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.courses.fragment.CourseAbstractFragment;

public class CourseAbstractActivity extends TWRActivity {

    /*
    |--------------------------------------------------------------------------
    | ACTIVITY METHODS
    |--------------------------------------------------------------------------
    */

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_abstract);

        // Only on first creation: after a rotation the fragment manager restores the fragment it
        // already holds, and building a new one here would replace it and lose its state.
        if (savedInstanceState == null) {

            CourseAbstractFragment fragment = new CourseAbstractFragment();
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
}
