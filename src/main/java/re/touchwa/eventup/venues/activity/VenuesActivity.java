/*
 * Lists the venues of one category, or shows them on a map, and a menu item toggles between the
 * two. Both views get the same id and title arguments. Selecting a venue opens VenueDetailActivity
 * with the venue's id and name. The current mode, id and title are saved so that recreation keeps
 * them.
 */
package re.touchwa.eventup.venues.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.models.Venue;
import re.touchwa.eventup.venues.fragment.VenuesListFragment;
import re.touchwa.eventup.venues.fragment.VenuesMapFragment;
import re.touchwa.eventup.venues.interfaces.VenuesInterface;

public class VenuesActivity extends TWRActivity implements VenuesInterface {

    /**
     * mShowMap is saved in the instance state, so a recreated activity keeps its map or list mode.
     */
    private boolean mShowMap = false;
    /**
     * The category id taken from the launching intent's BUNDLE_ID, defaulting to 0.
     */
    private int mId = 0;
    private String mTitle = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("BUNDLE_ID", mId);
        outState.putString("TITLE", mTitle);
        outState.putBoolean("SHOW_MAP", mShowMap);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mId = savedInstanceState.getInt("BUNDLE_ID", 0);
        mTitle = savedInstanceState.getString("TITLE", "");
        // Restoration happens before onPostCreate, so the toolbar title below uses the restored
        // mTitle.
        mShowMap = savedInstanceState.getBoolean("SHOW_MAP", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set view
        setContentView(R.layout.activity_venues_categories);

        // Check for savedInstanceState
        if (savedInstanceState == null) {
            mId = getIntent().getIntExtra("BUNDLE_ID", 0);
            mTitle = getIntent().getStringExtra("TITLE");

            // On recreation this is skipped, because the fragment manager brings back whichever
            // fragment was committed last.
            commitFragment();
        }
    }

    /**
     * Using replace swaps out the current list or map fragment in detail_container, so toggling
     * never stacks the two.
     */
    private void commitFragment() {
        Fragment fragment;

        if (mShowMap) {
            fragment = new VenuesMapFragment();
        } else {
            fragment = new VenuesListFragment();
        }

        Bundle arguments = new Bundle();
        arguments.putInt("BUNDLE_ID", mId);
        arguments.putString("TITLE", mTitle);
        fragment.setArguments(arguments);

        mFragmentManager.beginTransaction()
                .replace(R.id.detail_container, fragment)
                .commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String title = getString(R.string.MENU_venues);
        // A null or empty title, such as from an intent without a TITLE extra, falls back to the
        // generic venues label.
        setToolbarTitle(!TextUtils.isEmpty(mTitle) ? mTitle : title);
        setDisplayHomeAsUpEnabled();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_venues_categories, menu);
        // This assumes the view switch is the menu's first item. In map mode its icon becomes the
        // list icon, so the icon shows the mode the toggle leads to.
        MenuItem item = menu.getItem(0);
        if (mShowMap) {
            item.setIcon(getResources().getDrawable(R.drawable.ic_view_list_black));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_switch_view) {
            mShowMap = !mShowMap;
            // The mode flips before the fragment is committed. invalidateOptionsMenu then reruns
            // onCreateOptionsMenu so the icon matches the new mode.
            commitFragment();
            invalidateOptionsMenu();
        }
        // The superclass still sees every item, including ones this method ignores.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVenueSelected(Venue venue) {
        Bundle bundle = new Bundle();
        // BUNDLE_ID and TITLE are the keys VenueDetailActivity reads from its intent.
        bundle.putInt("BUNDLE_ID", venue.realmGet$id());
        bundle.putString("TITLE", venue.realmGet$name());

        Intent intent = new Intent(VenuesActivity.this, VenueDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
