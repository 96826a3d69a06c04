/*
 * Checks the dashboard grid: its tile count, order, span sizes, colours, badge and countdown, and
 * the locked state that blocks a tap with a dialog. It also checks the rating dialog's link to the
 * store and that the tiles still show when the header image fails to load. The second test calls
 * Tile.isLocked directly on a Setup and tiles built in memory, covering rule conditions, the
 * always_active setting and the geofence with and without a location. The first test reads dialogs
 * through ShadowDialog and started activities through the application's queue, so each check
 * follows the tap it belongs to.
 */
package re.touchwa.eventup.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.courses.activity.CoursesActivity;
import re.touchwa.eventup.customviews.EventTileView;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.EventImage;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.models.Tile;

@Config(qualifiers = "w360dp-h3000dp")
public class DashboardTest extends AppTestCase {

    /**
     * Climbs from the view showing the name to its nearest EventTileView ancestor. It throws if
     * the text is not found or no EventTileView encloses it.
     */
    private static EventTileView tile(DashboardActivity dashboard, String name) {
        View view = findText(dashboard.getWindow().getDecorView(), name);
        while (!(view instanceof EventTileView)) {
            view = (View) view.getParent();
        }
        return (EventTileView) view;
    }

    /**
     * Assumes the most recent dialog is a MaterialDialog and returns its content text.
     */
    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog.getContentView().getText().toString();
    }

    @Test
    public void dashboardShowsTheTilesAndOpensOnlyTheUnlockedOnes() throws Exception {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        RecyclerView grid = dashboard.findViewById(R.id.recyclerView);
        // Waits for all 34 tiles and for "Hall quiz", because the texts read next are collected in
        // a single pass.
        waitFor(() -> grid.getAdapter().getItemCount() == 34 && findText(grid, "Hall quiz") != null);

        List<String> texts = texts(grid);
        assertTrue(texts.indexOf("News") < texts.indexOf("Programme"));
        assertTrue(texts.indexOf("Chat") < texts.indexOf("Speakers corner"));
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // The tile at position 0 spans two columns and the tile at position 1 spans one.
        assertEquals(2, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        EventTileView programme = tile(dashboard, "Programme");
        // The tile colour is set as a ColorDrawable on tileContainer, and the label colour on the
        // text view.
        assertEquals(0xFFFF6F00, ((ColorDrawable) programme.findViewById(R.id.tileContainer).getBackground()).getColor());
        assertEquals(0xFF212121, ((TextView) tile(dashboard, "Rate us").findViewById(R.id.text)).getCurrentTextColor());
        ImageView newsImage = tile(dashboard, "News").findViewById(R.id.imageView);
        waitFor(() -> newsImage.getDrawable() != null);
        assertEquals("1", ((TextView) tile(dashboard, "Wall").findViewById(R.id.badge)).getText().toString());
        // Matches a countdown such as "3d 04h 05m 06s": any number of days, then two-digit hours,
        // minutes and seconds.
        assertTrue(texts.stream().anyMatch(text -> text.matches("\\d+d \\d\\dh \\d\\dm \\d\\ds")));
        assertEquals(View.VISIBLE, tile(dashboard, "Speakers corner").findViewById(R.id.lockedContainer).getVisibility());
        assertEquals(View.GONE, programme.findViewById(R.id.lockedContainer).getVisibility());

        click(dashboard, "Speakers corner");
        // A tile locked by a rule and a tile locked by the geofence each show their own error
        // text.
        assertEquals(dashboard.getString(R.string.ERROR_tile_disabled_rule), dialogText());
        click(dashboard, "Hall quiz");
        assertEquals(dashboard.getString(R.string.ERROR_tile_disabled_geofencing), dialogText());
        // getNextStartedActivity removes entries as it reads them, so null here means neither
        // locked tap started anything.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        click(dashboard, "Programme");
        next(CoursesActivity.class);

        click(dashboard, "Rate us");
        MaterialDialog rating = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.APP_RATING_content), rating.getContentView().getText().toString());
        // Pressing the positive button must start a store intent that names the app's package.
        rating.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertTrue(store.getData().toString().contains("re.touchwa.novityLab"));

        // A header image that does not load (404) still reveals the tiles.
        Realm.getDefaultInstance().where(Event.class).findFirst().image =
                new EventImage(new JSONObject().put("original", dashboard.getString(R.string.BASE_URL) + "missing.png"));
        // A fresh dashboard built after the header image was replaced must still show its tiles.
        DashboardActivity again = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> findText(again.getWindow().getDecorView(), "Programme") != null);
    }

    @Test
    public void aTileIsLockedUntilTheParticipantMeetsItsRulesOrTheDeviceIsInsideTheGeofence() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Setup setup = new Setup();
        setup.geofencing_latitude = 45.4642;
        setup.geofencing_longitude = 9.19;
        setup.geofencing_radius = 500;
        setup.geofencing_activation = "";
        // The tile's two rules are joined by OR, so meeting either one unlocks it.
        Tile rule = Tile.fromJSON(new JSONObject("{\"id\": 40, \"feature\": \"polls\", \"condition\": {\"type\": \"rule\","
                + " \"query_operator\": \"OR\", \"rules\": [{\"column\": \"job_title\", \"operator\": {\"key\": \"0\"}, \"value\": \"speaker\"},"
                + " {\"column\": \"diet\", \"operator\": {\"key\": \"5\"}, \"value\": \"Vegan,Vegetarian\"}]}}"), 101);
        // Neither rule matches this profile, with job title Professor and diet none.
        String professor = "{\"job_title\": \"Professor\", \"custom_fields\": [{\"key\": \"diet\", \"value\": \"none\"}]}";
        assertTrue(Tile.isLocked(context, setup, rule, professor, null));
        // A custom field meets the second rule.
        assertFalse(Tile.isLocked(context, setup, rule, "{\"job_title\": \"Professor\", \"custom_fields\": [{\"key\": \"diet\", \"value\": \"vegetarian\"}]}", null));
        // The job title "Speaker" meets the first rule even though the rule's value is lower-case
        // "speaker".
        assertFalse(Tile.isLocked(context, setup, rule, "{\"job_title\": \"Speaker\"}", null));
        // Only an always active setup keeps a tile unlocked once it was.
        assertTrue(Tile.isLocked(context, setup, rule, professor, null));
        setup.geofencing_activation = "always_active";
        assertFalse(Tile.isLocked(context, setup, rule, professor, null));

        setup.geofencing_activation = "";
        // This geofencing tile has no rules, so only the location decides whether it is locked.
        Tile fenced = Tile.fromJSON(new JSONObject("{\"id\": 41, \"condition\": {\"type\": \"geofencing\"}}"), 101);
        Location far = new Location("");
        far.setLatitude(45.4781);
        far.setLongitude(9.1539);
        // near lies about 200 m north of the fence centre. far lies about 1.5 km north and 2.8 km
        // west of it, roughly 3 km away.
        Location near = new Location("");
        near.setLatitude(45.4660);
        near.setLongitude(9.19);
        // Without a location the fenced tile stays locked.
        assertTrue(Tile.isLocked(context, setup, fenced, professor, null));
        assertTrue(Tile.isLocked(context, setup, fenced, professor, far));
        assertFalse(Tile.isLocked(context, setup, fenced, professor, near));
        // A rule condition with no rules leaves the tile unlocked.
        assertFalse(Tile.isLocked(context, setup, Tile.fromJSON(new JSONObject("{\"id\": 42, \"condition\": {\"type\": \"rule\"}}"), 101), professor, null));
    }
}
