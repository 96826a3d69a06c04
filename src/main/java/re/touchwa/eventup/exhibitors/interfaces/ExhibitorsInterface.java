/*
 * Callback contract for reporting which exhibitor the user picked, with its view and position.
 */
package re.touchwa.eventup.exhibitors.interfaces;

import android.view.View;

public interface ExhibitorsInterface {

    void onExhibitorSelected(View view, int adapterPosition, int exhibitorId);

}
