/*
 * Callback contract for dashboard tile taps. DashboardFragment calls it with a target class plus a
 * bundle, a bundle with a custom-tabs flag, or a title. DashboardActivity implements it.
 */
package re.touchwa.eventup.interfaces;

import android.os.Bundle;

public interface DashboardInterface {

    void onTileClicked(Class classType, Bundle bundle);
    void onTileClicked(Class classType, Bundle bundle, boolean customTabs);
    void onTileClicked(Class classType, String title);
}
