/*
 * Checks where a launch of the app lands. A logged-in event shows a dashboard with the tiles of
 * its setup, and a company's only event opens its login. A stored event that needs a login leads
 * back to the list, or to the login, when nobody is or can be logged in.
 */
package re.touchwa.eventup.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.startup.activity.LoginActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class StartTest extends AppTestCase {

    @Test
    public void startOpensThePickedEventAfterItsLoginOnADashboardWithTheTilesOfItsSetup() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        waitFor(() -> tiles(dashboard).size() >= 6);
        assertEquals(Arrays.asList("News #1565C0", "Programme #FF6F00", "Speakers #2E7D32", "Exhibitors #6A1B9A",
                "Gallery #00838F", "Credits #546E7A"), tiles(dashboard).subList(0, 6));
    }

    @Test
    public void aCompanyWithOneEventOnlyGoesStraightToThatEvent() {
        // A one-element array lets the waitFor lambda store the started intent, because local
        // variables captured by a lambda must be effectively final.
        final Intent[] first = new Intent[1];
        server.answerForCompany("7b2e9d41-0c3a-4f5b-8e6d-1a9c3b5d7f22");
        try {
            launch();
            waitFor(() -> (first[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        } finally {
            // Runs in finally, so the company answer is cleared even when waiting fails, before
            // the assertions below.
            server.answerForCompany(null);
        }
        // Event 101 needs a login: no list, its login first.
        assertEquals(LoginActivity.class.getName(), first[0].getComponent().getClassName());
        // The only event, 101, is also stored as the current event id.
        assertEquals(101, Utils.getEventIdFromShared(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aStoredEventThatNeedsALoginListsTheEventsAgainWhenNobodyLoggedIn() {
        launch();
        click(next(MultiEventActivity.class), "EventUp Congress 2030");
        next(LoginActivity.class);

        launch();
        next(MultiEventActivity.class);
        // No setup is left stored in Realm after the return to the list.
        assertEquals(0, Realm.getDefaultInstance().where(Setup.class).count());
    }

    @Test
    public void aStoredEventThatNeedsALoginLogsTheUserInAgainOrOpensTheLoginWhenRefused() {
        loginAs("anna", "anna-pass");
        launch();
        next(DashboardActivity.class);

        // Overwriting the stored password with one the server does not accept makes the next
        // launch end on the login screen, with the session logged out.
        RuntimeEnvironment.getApplication().getSharedPreferences("MAIN_SHARED", Context.MODE_PRIVATE).edit()
                .putString("PASSWORD", "changed-since").commit();
        launch();
        next(LoginActivity.class);
        assertFalse(SessionManager.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
