package re.touchwa.eventup.infos;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.infos.activity.InfosActivity;

/** A tall screen shows every dashboard tile. */
@Config(qualifiers = "h4000dp")
public class InfoMapTest extends AppTestCase {

    /** The setup asks for the map: it marks the event's location and the loader goes away. */
    @Test
    public void theInfoMapMarksTheEventsLocation() {
        click(loginAs("anna", "anna-pass"), "Info");
        InfosActivity infos = next(InfosActivity.class);
        View map = infos.findViewById(R.id.mapView);
        waitFor(() -> findText(map, "Milan Convention Centre") != null
                && infos.findViewById(R.id.loaderContainer).getVisibility() == View.GONE);
    }
}
