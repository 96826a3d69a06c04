/*
 * Shows the venues of one category for the current event as clustered markers on a Google map, and
 * passes the venue behind a tapped info window to the hosting activity. The category id and title
 * arrive as arguments, are written to saved state, and are read back in onViewCreated.
 * onViewCreated fills mVenues from Realm before asking for the map asynchronously, so by the time
 * onMapReady runs bindMap the list is ready. bindMap turns each venue into one cluster item and
 * moves the camera. The host must implement VenuesInterface, or onAttach throws.
 */
package re.touchwa.eventup.venues.fragment;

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
import re.touchwa.eventup.commons.TWRFragment;
import re.touchwa.eventup.models.Venue;
import re.touchwa.eventup.objects.VenueClusterItem;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.venues.interfaces.VenuesInterface;

public class VenuesMapFragment extends TWRFragment implements OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener<VenueClusterItem> {

    /**
     * Host callback, set in onAttach and cleared in onDetach; onClusterItemInfoWindowClick calls
     * it.
     */
    private VenuesInterface mInterface = null;

    //Elements
    private SupportMapFragment mMapView;
    /**
     * Stays null until onMapReady hands over the map.
     */
    private GoogleMap mGoogleMap = null;
    private ClusterManager<VenueClusterItem> mClusterManager;

    //Variables
    private int mCategoryId = 0;
    private String mCategoryTitle = "";
    /**
     * Filled by getData and read by bindMap, which adds one marker per entry.
     */
    private ArrayList<Venue> mVenues = new ArrayList<>();

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Missing keys fall back to category 0 and an empty title.
        this.mCategoryId = args.getInt("BUNDLE_ID", 0);
        this.mCategoryTitle = args.getString("TITLE","");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the arguments so onViewCreated can read both back after the
        // fragment is recreated.
        outState.putInt("BUNDLE_ID", mCategoryId);
        outState.putString("TITLE", mCategoryTitle);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface fails here, at attach time, rather than
        // later on a marker tap.
        if (context instanceof VenuesInterface) {
            mInterface = (VenuesInterface) context;
        }else{
            throw new IllegalStateException("Activity must implement VenuesInterface.");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mInterface = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_venues_map, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When restoring, the saved values replace those taken from the arguments.
        if (savedInstanceState != null) {
            this.mCategoryId = savedInstanceState.getInt("BUNDLE_ID", 0);
            this.mCategoryTitle = savedInstanceState.getString("TITLE", "");
        }
        initEvent();
        // getData runs before getMapAsync so the venue list is complete when onMapReady calls
        // bindMap.
        getData();
        // The map is a child fragment found by its id in the inflated layout.
        mMapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mMapView.getMapAsync(this);
    }

    private void getData(){
        // Opens the default Realm and selects venues matching both the stored event id and this
        // category, sorted by name A to Z.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Venue> results = realm.where(Venue.class)
                .equalTo("eventId", Utils.getEventIdFromShared(mActivity))
                .equalTo("categoryId", this.mCategoryId).findAll().sort("name", Sort.ASCENDING);
        // Clearing first keeps repeated calls from adding the same venues twice.
        mVenues.clear();
        mVenues.addAll(results);
        realm.close();
    }

    private void bindMap(){
        try {
            // A new cluster manager is built on each bind and is bound to the current map.
            mClusterManager = new ClusterManager<>(this.mActivity, mGoogleMap);
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();

            //CLUSTER ITEM CLICK LISTENER
            mClusterManager.setOnClusterItemInfoWindowClickListener(this);
            // The map forwards camera idle, marker clicks and info window clicks to the cluster
            // manager, which re-clusters on zoom and routes item info window clicks to this
            // fragment.
            mGoogleMap.setOnCameraIdleListener(mClusterManager);
            mGoogleMap.setOnMarkerClickListener(mClusterManager);
            mGoogleMap.setOnInfoWindowClickListener(mClusterManager);

            // Each venue becomes one cluster item, and its position also widens the bounds used
            // for the camera.
            for (Venue venue : mVenues) {
                VenueClusterItem offsetItem = new VenueClusterItem(venue.realmGet$latitude(), venue.realmGet$longitude(), venue.realmGet$name(), venue.realmGet$address(), venue);
                bounds.include(offsetItem.getPosition());
                mClusterManager.addItem(offsetItem);
            }
            CameraUpdate update;
            // Two or more venues fit the camera to their bounds with 50 px padding. No venues
            // centre on the event's coordinates at zoom 12, because LatLngBounds.Builder.build
            // throws when no point was included. Exactly one venue centres on that venue at zoom
            // 12, since bounds around a single point have no size.
            if (mVenues.size() > 1) {
                update = CameraUpdateFactory.newLatLngBounds(bounds.build(), 50);
            } else if (mVenues.size() <= 0) {
                update = CameraUpdateFactory.newLatLngZoom(new LatLng(mEvent.realmGet$latitude(), mEvent.realmGet$longitude()), 12.0F);
            }else{
                Venue venue = mVenues.get(0);
                update = CameraUpdateFactory.newLatLngZoom(new LatLng(venue.realmGet$latitude(), venue.realmGet$longitude()), 12.0F);
            }
            mGoogleMap.animateCamera(update);
        }catch (Exception ex) {
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        try {
            // Enabling the location layer throws SecurityException without location permission;
            // catching it lets the map load without that layer.
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException ignored) {
        }
        mGoogleMap.setBuildingsEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(true);
        bindMap();
    }

    @Override
    public void onClusterItemInfoWindowClick(VenueClusterItem item) {
        // The item carries the Venue it was built from in bindMap.
        Venue venue = item.getVenue();
        mInterface.onVenueSelected(venue);
    }
}
