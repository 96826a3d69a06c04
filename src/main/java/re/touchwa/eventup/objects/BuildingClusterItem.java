/*
 * Map cluster item for a building: it gives the clustering library a fixed position, title and
 * snippet, and carries the Building, which getBuilding returns.
 */
package re.touchwa.eventup.objects;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import re.touchwa.eventup.models.Building;

public class BuildingClusterItem implements ClusterItem {
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private Building mBuilding;

    public BuildingClusterItem(double lat, double lng, String title, String snippet, Building building) {
        // Position is built once from the two coordinates and is never changed afterwards.
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        mBuilding = building;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public Building getBuilding() {
        return mBuilding;
    }
}
