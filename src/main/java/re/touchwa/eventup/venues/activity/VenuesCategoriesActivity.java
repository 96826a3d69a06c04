/*
 * Entry screen for venues. It hosts VenuesCategoriesFragment and, when a category is chosen,
 * starts VenuesActivity with that category's id and name. The activity keeps no fields, so nothing
 * needs saving. On recreation the fragment manager restores the fragment instead of adding a
 * second one.
 */
package re.touchwa.eventup.venues.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.models.VenueCategory;
import re.touchwa.eventup.venues.fragment.VenuesCategoriesFragment;
import re.touchwa.eventup.venues.interfaces.VenuesCategoriesInterface;

public class VenuesCategoriesActivity extends TWRActivity implements VenuesCategoriesInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set view
        setContentView(R.layout.activity_venues_categories);

        // Check for savedInstanceState
        if (savedInstanceState == null) {
            // The categories fragment is created without arguments.
            VenuesCategoriesFragment fragment = new VenuesCategoriesFragment();

            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String title = getString(R.string.MENU_venues);
        // The title is read from the intent on every call and falls back to the generic venues
        // label when the extra is missing or empty.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))
                ? getIntent().getStringExtra("TITLE") : title);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onVenueCategorySelected(VenueCategory category) {
        Bundle bundle = new Bundle();
        // The category's name and id go under TITLE and BUNDLE_ID, which VenuesActivity reads to
        // title its screen and filter its venues.
        bundle.putString("TITLE", category.realmGet$name());
        bundle.putInt("BUNDLE_ID", category.realmGet$id());

        Intent intent = new Intent(VenuesCategoriesActivity.this, VenuesActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
