/*
 * Callback contract with three overloads that pass a target class plus a bundle, a bundle with a
 * custom-tabs flag, or a title.
 */
package re.touchwa.eventup.infos.interfaces;

import android.os.Bundle;

public interface InfoInterface {

    void onInfoClicked(Class classType, Bundle bundle);
    void onInfoClicked(Class classType, Bundle bundle, boolean customTabs);
    void onInfoClicked(Class classType, String title);
}
