/*
 * Map cluster item for a venue: it gives the clustering library a fixed position, title and
 * snippet, and carries the Venue, which getVenue returns.
 */
package re.touchwa.eventup.objects;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import re.touchwa.eventup.models.Venue;

public class VenueClusterItem implements ClusterItem {
    private LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private Venue mVenue;

    public VenueClusterItem(double lat, double lng, String title, String snippet, Venue venue) {
        // Position is built once from the two coordinates and is never changed afterwards.
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
        mVenue = venue;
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

    public Venue getVenue() {
        return mVenue;
    }
}
