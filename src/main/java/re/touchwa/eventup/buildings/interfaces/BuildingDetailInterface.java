/*
 * Callback the building detail view uses to ask its host to close it.
 */
package re.touchwa.eventup.buildings.interfaces;

public interface BuildingDetailInterface {
    void onCloseClicked();
}
