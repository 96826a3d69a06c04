/*
 * Shows the speaker list inside a SpeakersFragment that receives this activity's intent extras as
 * its arguments. After creation the toolbar title is taken from the "TITLE" extra, with the menu
 * string as a fallback, and the Up button is enabled. When the fragment reports a selection, the
 * activity opens SpeakerDetailActivity with the speaker id, course id and color, using a
 * shared-element transition from the tapped view.
 */
package re.touchwa.eventup.speakers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.speakers.fragment.SpeakersFragment;
import re.touchwa.eventup.speakers.interfaces.SpeakersInterface;

public class SpeakersActivity extends TWRActivity implements SpeakersInterface {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speakers);
		if (savedInstanceState == null) {
			SpeakersFragment f = new SpeakersFragment();
			f.setArguments(getIntent().getExtras());
			mFragmentManager.beginTransaction().replace(R.id.detail_container, f).commit();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		String defaultTitle = getString(R.string.MENU_speakers);
		// A missing or empty TITLE falls back to the default, so a TITLE of "" still shows the
		// MENU_speakers string.
		setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : defaultTitle);
		setDisplayHomeAsUpEnabled();
	}

	@Override
	public void onSpeakerSelected(View v, int speakerId, int color, int courseId) {
		Intent speakersDetail = new Intent(SpeakersActivity.this, SpeakerDetailActivity.class);
		speakersDetail.putExtra("SPEAKER_ID", speakerId);
		speakersDetail.putExtra("COURSE_ID", courseId);
		speakersDetail.putExtra("COLOR", color);

		// The tapped view is tied to the transition name "speakerImage", so the detail screen's
		// matching view must use the same name for the animation to connect.
		startActivity(speakersDetail, ActivityOptionsCompat.makeSceneTransitionAnimation(SpeakersActivity.this, v, "speakerImage").toBundle());
	}
}
