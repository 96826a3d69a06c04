/*
 * Hosts PosterDetailFragment for one poster, using the id and title passed in the intent. Both
 * values are saved and restored when the activity is recreated. The toolbar shows the title, or
 * the posters menu label when the title is empty. When the fragment reports a speaker, the speaker
 * detail screen opens with a shared-element transition from the tapped view.
 */
package re.touchwa.eventup.posters.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.posters.fragment.PosterDetailFragment;
import re.touchwa.eventup.posters.interfaces.PosterDetailInterface;
import re.touchwa.eventup.speakers.activity.SpeakerDetailActivity;

public class PosterDetailActivity extends TWRActivity  implements PosterDetailInterface {
    /**
     * Defaults to 0 when the intent or saved state has no id.
     */
    private int mId = 0;
    /**
     * Can become null when the intent has no TITLE; onPostCreate falls back to the menu label.
     */
    private String mTitle = "";

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        //Save data
        bundle.putInt("BUNDLE_ID", mId);
        bundle.putString("TITLE", mTitle);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);

        //Restore data
        mId = bundle.getInt("BUNDLE_ID", 0);
        mTitle = bundle.getString("TITLE", "");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poster_detail);

        //Display first
        if (savedInstanceState == null) {
            //Load passed informations
            mId = getIntent().getIntExtra("BUNDLE_ID", 0);
            mTitle = getIntent().getStringExtra("TITLE");

            // The same keys are passed on to the fragment as arguments.
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_ID", mId);
            bundle.putString("TITLE", mTitle);

            PosterDetailFragment posterDetailFragment = new PosterDetailFragment();
            posterDetailFragment.setArguments(bundle);

            mFragmentManager.beginTransaction().replace(R.id.detail_container, posterDetailFragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String posterTitle = getString(R.string.MENU_posters);
        // Example: a null or empty title shows the posters menu string.
        setToolbarTitle(!TextUtils.isEmpty(mTitle) ? mTitle : posterTitle);

        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onSpeakerSelected(View sender, int id, int color, int courseId) {
        Intent intent = new Intent(this, SpeakerDetailActivity.class);
        intent.putExtra("SPEAKER_ID", id);
        intent.putExtra("COURSE_ID", courseId);
        intent.putExtra("COLOR", color);

        // The tapped view is the shared element under the transition name speakerImage.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, sender, "speakerImage");
        startActivity(intent, options.toBundle());
    }
}
