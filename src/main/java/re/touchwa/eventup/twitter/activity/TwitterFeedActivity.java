/*
 * Hosts a Twitter feed fragment and sets its toolbar title. The launching intent's extras go to
 * the fragment, and its optional "TITLE" extra overrides the default menu title.
 */
package re.touchwa.eventup.twitter.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.twitter.fragment.TwitterFeedFragment;

public class TwitterFeedActivity extends TWRActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_feed);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            TwitterFeedFragment twitterFeedFragment = new TwitterFeedFragment();
            twitterFeedFragment.setArguments(getIntent().getExtras());
            mFragmentManager.beginTransaction().replace(R.id.detail_container, twitterFeedFragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String title = getString(R.string.MENU_twitter_feed);
        // An empty or absent "TITLE" extra keeps the default feed title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))) {
            title = getIntent().getStringExtra("TITLE");
        }
        setToolbarTitle(title);
        setDisplayHomeAsUpEnabled();
    }
}
