/*
 * Shows the current event's buildings as clustered markers on a Google map. onViewCreated loads
 * the buildings from Realm, filtered by the event id in shared preferences and sorted by name, and
 * then asks the child map fragment for the map. When the map is ready, onMapReady configures it
 * and bindMap adds one cluster item per building and moves the camera. A click on an item's info
 * window hands that item's Building to the host through BuildingsInterface.
 */
package re.touchwa.eventup.buildings.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterManager;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import re.touchwa.eventup.R;
import re.touchwa.eventup.buildings.interfaces.BuildingsInterface;
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.models.Building;
import re.touchwa.eventup.objects.BuildingClusterItem;
import re.touchwa.eventup.util.Utils;

public class BuildingsMapFragment extends TWRFragment implements OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener<BuildingClusterItem> {

    /**
     * Instance
     */
    private BuildingsInterface mInterface = null;
    private GoogleMap mGoogleMap = null;
    private SupportMapFragment mMapView;
    private ClusterManager<BuildingClusterItem> mClusterManager;

    /**
     * Filled by getData before the map is requested and read by bindMap once the map is ready.
     */
    private ArrayList<Building> mBuildings = new ArrayList<>();

    /**
     * Configuration methods.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BuildingsInterface) {
            mInterface = (BuildingsInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement BuildingsInterface.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mInterface = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buildings_map, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initEvent();
        getData();

        // The map is a child fragment declared in this fragment's layout, so it is found through
        // the child fragment manager.
        mMapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        // getData has already filled mBuildings, so the list is ready when onMapReady later calls
        // bindMap.
        mMapView.getMapAsync(this);

    }

    /**
     * Get Data
     */
    private void getData() {
        Realm realm = Realm.getDefaultInstance();

        RealmResults<Building> buildings = realm.where(Building.class)
                .equalTo("eventId", Utils.getEventIdFromShared(mActivity))
                .findAll()
                .sort("name", Sort.ASCENDING);

        // Cleared first so a repeated view creation does not list buildings twice.
        mBuildings.clear();
        mBuildings.addAll(buildings);

        realm.close();
    }

    /**
     * Bind subviews
     */
    private void bindMap() {
        try {
            // A new cluster manager is created for every bind and replaces the previous one's
            // listeners on the map.
            mClusterManager = new ClusterManager<>(mActivity, mGoogleMap);
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            BuildingClusterItem item;

            mClusterManager.setOnClusterItemInfoWindowClickListener(this);
            // The map's camera, marker and info-window events are routed to the cluster manager,
            // which reclusters when the camera settles and passes info-window clicks to the
            // listener set above.
            mGoogleMap.setOnCameraIdleListener(mClusterManager);
            mGoogleMap.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnInfoWindowClickListener(mClusterManager);

            for (Building building : mBuildings) {
                item = new BuildingClusterItem(
                        building.realmGet$latitude(),
                        building.realmGet$longitude(),
                        building.realmGet$name(),
                        building.realmGet$address(),
                        building);
                // Every building position is gathered so the bounds cover all markers.
                builder.include(item.getPosition());
                mClusterManager.addItem(item);
            }

            CameraUpdate update;
            // With three or more buildings the camera fits their bounds with 100 px padding. With
            // exactly two it centres on their bounds at zoom 12, e.g. points at (10, 20) and (12,
            // 22) give (11, 21). With none it uses the event's coordinates at zoom 12, and with
            // one it centres on that building at zoom 12.
            if (mBuildings.size() > 1) {
                update = mBuildings.size() != 2 ? CameraUpdateFactory.newLatLngBounds(builder.build(), 100) : CameraUpdateFactory.newLatLngZoom(builder.build().getCenter(), 12.0f);
            } else if (mBuildings.size() <= 0) {
                update = CameraUpdateFactory.newLatLngZoom(new LatLng(mEvent.realmGet$latitude(), mEvent.realmGet$longitude()), 12.0f);
            } else {
                Building building = mBuildings.get(0);
                update = CameraUpdateFactory.newLatLngZoom(new LatLng(building.realmGet$latitude(), building.realmGet$longitude()), 12.0f);
            }
            mGoogleMap.animateCamera(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Google Map Delegate
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        // Enabling the location layer throws SecurityException without location permission;
        // catching it lets the map load without that layer.
        try {
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
        }

        mGoogleMap.setBuildingsEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(true);

        bindMap();
    }

    /**
     * Cluster InfoView Click
     */
    @Override
    public void onClusterItemInfoWindowClick(BuildingClusterItem item) {
        // Each cluster item carries the Building it was built from, so no lookup is needed.
        Building building = item.getBuilding();
        mInterface.onBuildingSelected(building);
    }
}
