/*
 * Shows a CourseDetailFragment for one course, routes the fragment's speaker clicks to the speaker
 * screens, and returns a result on back. On first creation the intent's extras, such as
 * "COURSE_ID", "SPEAKER_ID" and "TIMESTAMP", are handed to the fragment unchanged. A president
 * click opens that speaker's detail with a shared-element animation, and any other speaker type
 * opens the speaker list. Pressing back sends RESULT_OK with the course timestamp to the caller.
 */
package re.touchwa.eventup.courses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.courses.fragment.CourseDetailFragment;
import re.touchwa.eventup.courses.interfaces.CourseDetailInterface;
import re.touchwa.eventup.objects.CourseSpeaker;
import re.touchwa.eventup.speakers.activity.SpeakerDetailActivity;
import re.touchwa.eventup.speakers.activity.SpeakersActivity;

public class CourseDetailActivity extends TWRActivity implements CourseDetailInterface {

    private Long mTimestamp;

    /*
    |--------------------------------------------------------------------------
    | ACTIVITY METHODS
    |--------------------------------------------------------------------------
    */

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_course_detail);
        // Kept only so it can be handed back in the result from onBackPressed; defaults to 0
        // when the extra is absent. Read on every create, so a rotation keeps it.
        mTimestamp = getIntent().getLongExtra("TIMESTAMP", 0);

        // First creation only; on recreate the fragment manager already holds the restored
        // fragment.
        if (savedInstanceState == null) {

            CourseDetailFragment fragment = new CourseDetailFragment();
            fragment.setArguments(getIntent().getExtras());

            mFragmentManager
                    .beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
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
    }

    @Override
    public void onBackPressed () {

        // The timestamp goes back to a caller that started this screen for a result, such as
        // CoursesActivity with code 999. supportFinishAfterTransition runs the reverse of any
        // shared-element transition before the activity finishes.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TIMESTAMP", mTimestamp);
        setResult(RESULT_OK,returnIntent);
        supportFinishAfterTransition();
    }

    /**
     * Callback when user clicked on a speaker
     *
     * @param targetView The clicked view
     * @param bundleTitle   The title
     * @param type The SpeakerType object
     */
    @Override
    public void onSpeakersSelected (final View targetView, String bundleTitle, int bundleCourseId, int bundleId, int bundleType, int bundleColor, CourseSpeaker.SpeakerType type) {

        Bundle bundle = new Bundle();
        // Each branch fills the bundle with different arguments: bundleColor is used only for
        // PRESIDENT, while bundleTitle and bundleType are used only for the other types.
        switch (type) {

            case PRESIDENT:
                bundle.putInt("SPEAKER_ID", bundleId);
                bundle.putInt("COURSE_ID", bundleCourseId);
                bundle.putInt("COLOR", bundleColor);

                // The clicked view is animated into the new screen under the transition name
                // "speakerImage". The target layout needs a view with the same transition name for
                // the shared-element animation to match.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(CourseDetailActivity.this,
                        targetView,
                        "speakerImage");

                // START ACTIVITY
                Intent intentPresident = new Intent(this, SpeakerDetailActivity.class);
                intentPresident.putExtras(bundle);
                startActivity(intentPresident, options.toBundle());

                break;

            default:
                bundle.putString("TITLE", bundleTitle);
                bundle.putInt("COURSE_ID", bundleCourseId);
                bundle.putInt("BUNDLE_TYPE", bundleType);

                // START ACTIVITY
                Intent intent = new Intent(this, SpeakersActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

        }
    }
}
