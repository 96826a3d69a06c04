/*
 * Hosts VenueDetailFragment for one venue and passes it the venue id and title from the launching
 * intent as arguments. Both values are saved and restored across recreation. On recreation the
 * fragment manager restores the existing fragment, so onCreate adds one only on a fresh start.
 */
package re.touchwa.eventup.venues.activity;

import android.os.Bundle;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.venues.fragment.VenueDetailFragment;

public class VenueDetailActivity extends TWRActivity {

    private int mId = 0;
    private String mTitle = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BUNDLE_ID", mId);
        outState.putString("TITLE", mTitle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so on recreation the fields are filled from saved state rather
        // than from the intent.
        mId = savedInstanceState.getInt("BUNDLE_ID", 0);
        mTitle = savedInstanceState.getString("TITLE", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set view
        setContentView(R.layout.activity_venue_detail);

        // Check for savedInstanceState
        if (savedInstanceState == null) {
            mId = getIntent().getIntExtra("BUNDLE_ID", 0);
            // If the intent has no TITLE extra, mTitle becomes null and the fragment receives a
            // null title.
            mTitle = getIntent().getStringExtra("TITLE");

            Bundle arguments = new Bundle();
            arguments.putInt("BUNDLE_ID", mId);
            arguments.putString("TITLE", mTitle);

            VenueDetailFragment fragment = new VenueDetailFragment();
            fragment.setArguments(arguments);

            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Adds nothing to the superclass behaviour.
        super.onPostCreate(savedInstanceState);
    }
}
