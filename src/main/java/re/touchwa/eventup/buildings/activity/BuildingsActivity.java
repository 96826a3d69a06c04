/*
 * Hosts the buildings screen. On first creation it puts a map fragment in the detail container.
 * When the map reports a chosen building, it opens a bottom sheet holding a detail fragment for
 * that building's id, and the detail fragment calls back here to dismiss the sheet.
 */
package re.touchwa.eventup.buildings.activity;

import android.os.Bundle;
import android.text.TextUtils;

import re.touchwa.eventup.R;
import re.touchwa.eventup.buildings.fragment.BuildingDetailFragment;
import re.touchwa.eventup.buildings.fragment.BuildingsMapFragment;
import re.touchwa.eventup.buildings.interfaces.BuildingDetailInterface;
import re.touchwa.eventup.buildings.interfaces.BuildingsInterface;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.models.Building;

public class BuildingsActivity extends TWRActivity implements
        BuildingDetailInterface, BuildingsInterface {

    /**
     * Life cycle
     */

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_buildings);

        // This runs only on first creation, because after recreation the fragment manager restores
        // the existing map fragment and adding another would stack a second map.
        if (bundle == null) {
            BuildingsMapFragment fragment = new BuildingsMapFragment();
            mFragmentManager.beginTransaction()
                    .replace(R.id.detail_container, fragment)
                    .commit();

        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String banner = getString(R.string.MENU_buildings);
        // A non-empty "TITLE" intent extra wins; a missing or empty one falls back to the
        // buildings menu string.
        setToolbarTitle(!TextUtils.isEmpty(getIntent().getStringExtra("TITLE")) ? getIntent().getStringExtra("TITLE") : banner);

        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onBuildingSelected(Building building) {
        // The detail fragment is built only when showBottomSheetView reports true for the detail
        // layout.
        if (showBottomSheetView(R.layout.bottom_sheet_building_detail)) {
            mBottomSheetLayout.getContentView();
            BuildingDetailFragment fragment;
            Bundle bundle;

            bundle = new Bundle();
            // The detail fragment reads this key in setArguments to look up the building.
            bundle.putInt("BUNDLE_ID", building.realmGet$id());

            fragment = new BuildingDetailFragment();
            fragment.setArguments(bundle);

            mFragmentManager.beginTransaction()
                    .replace(R.id.building_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onCloseClicked() {
        if (mBottomSheetLayout != null) {
            // Any exception from dismissing is swallowed, so a close click never ends the
            // activity.
            try {
                mBottomSheetLayout.dismissSheet();
            } catch (Exception e) {
            }
        }
    }
}
