/*
 * Callback through which VenuesMapFragment's host receives a venue tapped on the map.
 */
package re.touchwa.eventup.venues.interfaces;

import re.touchwa.eventup.models.Venue;

public interface VenuesInterface {
    void onVenueSelected(Venue venue);
}
