/*
 * Callback through which the buildings map tells its host a building was chosen.
 */
package re.touchwa.eventup.buildings.interfaces;

import re.touchwa.eventup.models.Building;

public interface BuildingsInterface {
    void onBuildingSelected(Building building);
}
