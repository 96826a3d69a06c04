/*
 * Hosts the speaker detail screen. On first creation it places a SpeakerDetailFragment in the
 * detail container and passes the launching intent's extras through as the fragment's arguments.
 * The fragment reports taps through the SpeakerDetailInterface callbacks. This activity turns
 * those taps into launches of the Twitter feed or courses screen, each carrying a "TITLE" extra.
 */
package re.touchwa.eventup.speakers.activity;

import android.content.Intent;
import android.os.Bundle;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.courses.activity.CoursesActivity;
import re.touchwa.eventup.speakers.fragment.SpeakerDetailFragment;
import re.touchwa.eventup.speakers.interfaces.SpeakerDetailInterface;
import re.touchwa.eventup.twitter.activity.TwitterFeedActivity;

public class SpeakerDetailActivity extends TWRActivity implements SpeakerDetailInterface {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speaker_detail);
		// Runs only on a fresh start, because after recreation the fragment manager restores the
		// existing fragment and replacing it again would discard that restored state.
		if (savedInstanceState == null) {
			SpeakerDetailFragment f = new SpeakerDetailFragment();
			f.setArguments(getIntent().getExtras());
			mFragmentManager.beginTransaction().replace(R.id.detail_container, f).commit();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onTwitterClicked(String twitterUsername, String twitterTag) {
		// The username becomes the next screen's "TITLE" and the tag travels as "TWITTER_TAG".
		Bundle b = new Bundle();
		b.putString("TITLE", twitterUsername);
		b.putString("TWITTER_TAG", twitterTag);
		Intent i = new Intent(SpeakerDetailActivity.this, TwitterFeedActivity.class);
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	public void onCoursesClicked(String speakerFullName, int speakerId) {
		// The full name becomes the "TITLE" and the id travels as "SPEAKER_ID" so the courses
		// screen can select that speaker's courses.
		Bundle b = new Bundle();
		b.putString("TITLE", speakerFullName);
		b.putInt("SPEAKER_ID", speakerId);
		Intent i = new Intent(SpeakerDetailActivity.this, CoursesActivity.class);
		i.putExtras(b);
		startActivity(i);
	}
}
