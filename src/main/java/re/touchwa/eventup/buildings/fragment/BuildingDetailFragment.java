/*
 * Shows one building's details inside the bottom sheet. The building id arrives as the "BUNDLE_ID"
 * argument, is saved with the instance state under the same key, and is restored in onViewCreated
 * before getData loads the Building from the default Realm. If no building matches, the inflated
 * layout is left unbound. The toolbar's close button reports to the host through
 * BuildingDetailInterface, which onAttach requires the host to implement.
 */
package re.touchwa.eventup.buildings.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;

import re.touchwa.eventup.R;
import re.touchwa.eventup.buildings.interfaces.BuildingDetailInterface;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.customviews.TWRWebView;
import re.touchwa.eventup.customviews.TextView;
import re.touchwa.eventup.customviews.Toolbar;
import re.touchwa.eventup.models.Building;

public class BuildingDetailFragment extends TWRFragment {

    /**
     * Instance
     */
    private BuildingDetailInterface mInterface = null;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = null;

    /**
     * Stays 0 when no id was supplied, and the lookup then searches for id 0.
     */
    private int mBuildingId = 0;
    private Building mBuilding = null;

    /**
     * Configuration methods.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // A null bundle leaves the previously set id unchanged.
        if (bundle == null) {
            return;
        }

        mBuildingId = bundle.getInt("BUNDLE_ID", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Saved under the argument key so onViewCreated can read it back after recreation.
        bundle.putInt("BUNDLE_ID", mBuildingId);
    }

    /**
     * Life cycle
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the callback fails at once, so mInterface is non-null
        // whenever the close button can be pressed.
        if (context instanceof BuildingDetailInterface) {
            mInterface = (BuildingDetailInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement BuildingDetailInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the fragment keeps no reference to the activity after detaching.
        mInterface = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes a pending callback so it cannot run after the fragment has stopped.
        if (mRunnable != null) mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_building_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A restored id overrides the one from the arguments.
        if(savedInstanceState != null) {
            mBuildingId = savedInstanceState.getInt("BUNDLE_ID", 0);
        }

        getData();
        // findFirst gives null when no building has the id; binding is then skipped to avoid
        // dereferencing it.
        if (mBuilding == null) return;

        bindToolbar(view);
        bindView(view);
    }

    /**
     * Get Data
     */
    private void getData() {
        Realm realm = Realm.getDefaultInstance();
        mBuilding = realm.where(Building.class).equalTo("id", mBuildingId).findFirst();
        realm.close();
    }

    /**
     * Bind subviews
     */
    private void bindToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.appToolbar);
        toolbar.setTitle(mBuilding.realmGet$name());

        toolbar.setNavigationIcon(R.drawable.ic_close_white);
        // The host handles the click, and BuildingsActivity responds by dismissing the sheet.
        toolbar.setNavigationOnClickListener(view1 -> mInterface.onCloseClicked());
    }

    private void bindView(View view) {
        TextView buildingTitle = (TextView) view.findViewById(R.id.buildingTitle);
        TextView buildingNumber = (TextView) view.findViewById(R.id.buildingNumber);
        TextView buildingAddress = (TextView) view.findViewById(R.id.buildingAddress);
        TextView buildingPhone = (TextView) view.findViewById(R.id.buildingPhone);
        TextView buildingEmail = (TextView) view.findViewById(R.id.buildingEmail);
        TWRWebView buildingDescription = (TWRWebView) view.findViewById(R.id.buildingDescription);

        buildingTitle.setText(mBuilding.realmGet$name());
        // The number is turned into its decimal text, e.g. 12 becomes "12".
        buildingNumber.setText(String.valueOf(mBuilding.realmGet$number()));
        buildingAddress.setText(mBuilding.realmGet$address());
        buildingPhone.setText(mBuilding.realmGet$phone());
        buildingEmail.setText(mBuilding.realmGet$email());
        // The description is rendered as HTML rather than plain text.
        buildingDescription.loadData(mBuilding.realmGet$description(), "text/html; charset=UTF-8", "ISO-8859-1");

        // A number of 0 hides the whole parent row, not just the value; for example, a building
        // numbered 0 shows no number line at all.
        if (mBuilding.realmGet$number() == 0) {
            ViewGroup numeroContainer = (ViewGroup) buildingNumber.getParent();
            numeroContainer.setVisibility(View.GONE);
        }
    }
}
