package re.touchwa.eventup.buildings;

import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.buildings.activity.BuildingsActivity;

/** A tall screen shows every dashboard tile. */
@Config(qualifiers = "h4000dp")
public class BuildingsTest extends AppTestCase {

    /** Each building is a marker; its info window opens the building's detail in the bottom sheet. */
    @Test
    public void aBuildingsMarkerOpensItsDetailInTheBottomSheet() {
        click(loginAs("anna", "anna-pass"), "Buildings");
        BuildingsActivity buildings = next(BuildingsActivity.class);
        View root = buildings.getWindow().getDecorView();
        waitFor(() -> findText(root, "Hall B\nViale Scarampo 3") != null);

        click(buildings, "Hall A\nViale Scarampo 1");
        waitFor(() -> findText(root, "+39 02 3333333") != null);
        List<String> shown = texts(root);
        assertTrue(shown.contains("halla@example.com"));
        assertTrue(shown.contains("1"));
    }
}
