/*
 * Callback through which a listener receives a chosen venue category.
 */
package re.touchwa.eventup.venues.interfaces;

import re.touchwa.eventup.models.VenueCategory;

public interface VenuesCategoriesInterface {
    void onVenueCategorySelected(VenueCategory category);
}
