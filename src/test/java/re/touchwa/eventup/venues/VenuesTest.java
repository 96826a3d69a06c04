/*
 * Drives the venues flow from the dashboard. The first test goes through a category screen, the
 * venue list narrowed to that category, the view switch, the detail screen and the navigation
 * intent that its button starts. The second test checks that the map choice survives a
 * configuration change. Each step waits for text to appear before it acts, because the screens
 * fill after they open.
 */
package re.touchwa.eventup.venues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.venues.activity.VenueDetailActivity;
import re.touchwa.eventup.venues.activity.VenuesActivity;
import re.touchwa.eventup.venues.activity.VenuesCategoriesActivity;
import re.touchwa.eventup.venues.fragment.VenuesListFragment;
import re.touchwa.eventup.venues.fragment.VenuesMapFragment;

/** A tall screen shows every dashboard tile. */
@Config(qualifiers = "h4000dp")
public class VenuesTest extends AppTestCase {

    /** Category, list, map marker, detail, then navigation to the venue's address. */
    @Test
    public void aVenueOfACategoryOpensFromItsMarkerAndNavigatesToItsAddress() {
        click(loginAs("anna", "anna-pass"), "Where to eat");
        VenuesCategoriesActivity categories = next(VenuesCategoriesActivity.class);
        // Hotels showing means the category list has loaded, so the tap on Restaurants finds its
        // row.
        waitFor(() -> findText(categories.getWindow().getDecorView(), "Hotels") != null);
        click(categories, "Restaurants");
        VenuesActivity venues = next(VenuesActivity.class);
        View root = venues.getWindow().getDecorView();
        waitFor(() -> findText(root, "Trattoria Milano") != null);
        // The list holds only the chosen category, so a hotel must be absent once a restaurant is
        // shown.
        assertNull(findText(root, "Hotel Centrale"));

        // After this switch, each venue is found by its name and address joined by a newline.
        venues.onOptionsItemSelected(new RoboMenuItem(R.id.menu_switch_view));
        click(venues, "Trattoria Milano\nVia Dante 1, Milan");
        VenueDetailActivity detail = next(VenueDetailActivity.class);
        View detailRoot = detail.getWindow().getDecorView();
        // The phone number appearing shows the detail has loaded before its button is pressed.
        waitFor(() -> findText(detailRoot, "+39 02 1234567") != null);

        detail.findViewById(R.id.floatingActionButton).performClick();
        Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The address goes into a google.navigation URI percent-encoded: spaces as %20 and the
        // comma as %2C.
        assertEquals("google.navigation:q=Via%20Dante%201%2C%20Milan", navigation.getData().toString());

        // A venue without a phone still shows its other details.
        detail.finish();
        // With the detail finished, the second venue is tapped on the same venues screen.
        click(venues, "Pizzeria Navigli\nAlzaia Naviglio Grande 4, Milan");
        VenueDetailActivity noPhone = next(VenueDetailActivity.class);
        // Its e-mail showing proves the detail loads even with no phone.
        waitFor(() -> findText(noPhone.getWindow().getDecorView(), "ciao@navigli.example.com") != null);
    }

    /** Turned while it shows the map, the screen keeps the map, and the switch leads back to the list. */
    @Test
    public void theMapKeepsThroughATurnOfTheScreenAndSwitchesBackToTheList() {
        click(loginAs("anna", "anna-pass"), "Where to eat");
        VenuesCategoriesActivity categories = next(VenuesCategoriesActivity.class);
        click(categories, "Restaurants");
        VenuesActivity venues = next(VenuesActivity.class);
        venues.onOptionsItemSelected(new RoboMenuItem(R.id.menu_switch_view));
        // rotate gives a new activity instance, and the fragment in detail_container must still be
        // the map.
        VenuesActivity turned = rotate(venues);
        assertTrue(turned.getSupportFragmentManager().findFragmentById(R.id.detail_container) instanceof VenuesMapFragment);

        turned.onOptionsItemSelected(new RoboMenuItem(R.id.menu_switch_view));
        // waitFor rather than an assert, because the swap back to the list may not have happened
        // by the time onOptionsItemSelected returns.
        waitFor(() -> turned.getSupportFragmentManager().findFragmentById(R.id.detail_container) instanceof VenuesListFragment);
    }
}
