/*
 * Hosts the sponsor list. On first creation it places a SponsorsFragment in the detail container,
 * then sets the toolbar title from an optional TITLE extra. It receives the fragment's
 * sponsor-click callback and passes the website to createIntentWithCustomTabs from TWRActivity.
 */
package re.touchwa.eventup.sponsors.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.sponsors.fragment.SponsorsFragment;
import re.touchwa.eventup.sponsors.interfaces.SponsorsInterface;

public class SponsorsActivity extends TWRActivity implements SponsorsInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsors);

        // Only on first creation: after a restore the fragment manager re-adds the existing
        // fragment, so replacing again would build a second one.
        if (savedInstanceState == null) {
            SponsorsFragment fragment = new SponsorsFragment();
            mFragmentManager.beginTransaction().replace(R.id.detail_container, fragment).commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String title_of_activity = getString(R.string.MENU_sponsors);

        // A missing or empty TITLE extra falls back to the sponsors menu string.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ?
                getIntent().getStringExtra("TITLE"):title_of_activity);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onSponsorClicked(final String website) {
        createIntentWithCustomTabs(website);
    }
}
