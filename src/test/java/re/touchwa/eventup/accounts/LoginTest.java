/*
 * Drives the sign-in screens through the real activities. It covers a sign-in on the default
 * layout that reaches the dashboard and stores the participant, and the basic layout's local check
 * followed by a server refusal. It also covers the forgot-password screen for a known and an
 * unknown address, and a login reply handed straight to the activity. Each test starts from
 * openLogin, follows started activities with next, and waits on visible texts with waitFor
 * wherever a server reply has to arrive first. A test that changes the event's setup puts it back
 * in a finally block.
 */
package re.touchwa.eventup.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;

import android.view.View;
import android.widget.TextView;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.customviews.EventTileView;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.startup.activity.ForgotPasswordActivity;
import re.touchwa.eventup.startup.activity.LoginActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class LoginTest extends AppTestCase {

    @Test
    public void goodCredentialsOnTheCustomScreenOpenTheDashboardAndStoreTheParticipant() {
        LoginActivity login = openLogin();
        // The background image belongs to the default layout; the basic-layout test below asserts
        // its absence instead.
        assertNotNull(login.findViewById(R.id.backgroundImage));
        type(login, R.id.username, "marco");
        type(login, R.id.password, "marco-pass");
        login.findViewById(R.id.buttonSignIn).performClick();
        // The dashboard started by the sign-in is the context for reading the session, the shared
        // preferences and Realm afterwards.
        DashboardActivity dashboard = next(DashboardActivity.class);

        assertEquals("2", SessionManager.getInstance(dashboard).getUserId());
        assertEquals("marco", Utils.getStringFromShared(dashboard, "LOGIN_SHARED", "USERNAME"));
        // The stored participant's id 2 matches the session's user id asserted above; if no row
        // were stored, findFirst would give null and the next line would fail.
        Participant stored = Realm.getDefaultInstance().where(Participant.class).equalTo("id", 2).findFirst();
        assertEquals("Marco Bianchi", stored.getFullName());
        // The wall tile counts the one post marco has not read (anna's).
        waitFor(() -> findText(dashboard.getWindow().getDecorView(), "Wall") != null);
        View tile = findText(dashboard.getWindow().getDecorView(), "Wall");
        // The text view carrying "Wall" sits inside the tile, so the loop climbs parents until it
        // reaches the EventTileView whose badge is read.
        while (!(tile instanceof EventTileView)) {
            tile = (View) tile.getParent();
        }
        assertEquals("1", ((TextView) tile.findViewById(R.id.badge)).getText().toString());
    }

    @Test
    public void theBasicScreenRefusesAnEmptyPasswordAndShowsTheErrorOfAWrongOne() throws Exception {
        // Event 101's login_setup is switched to the basic type, which has a header background and
        // no background image.
        server.setSetup(101, "login_setup", new JSONObject().put("type", "basic"));
        try {
            LoginActivity login = openLogin();
            assertNotNull(login.findViewById(R.id.headerBackground));
            assertNull(login.findViewById(R.id.backgroundImage));

            type(login, R.id.username, "anna");
            // With only a username typed, the refusal is set during the click itself, so the error
            // is read without waiting.
            login.findViewById(R.id.buttonSignIn).performClick();
            assertEquals("Password is required.",
                    ((TextInputLayout) login.findViewById(R.id.passwordInputLayout)).getError().toString());

            type(login, R.id.password, "wrong");
            // Typing into the password field has already cleared the earlier error before the
            // second click.
            assertNull(((TextInputLayout) login.findViewById(R.id.passwordInputLayout)).getError());
            login.findViewById(R.id.buttonSignIn).performClick();
            waitFor(() -> findText(login.getWindow().getDecorView(), "Invalid username or password.") != null);
            // No activity was started, so the wrong password leaves the user on the login screen.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(false, SessionManager.getInstance(login).isLoggedIn());
        } finally {
            // The finally block runs even when an assertion fails, so the null setting is applied
            // in every case.
            server.setSetup(101, "login_setup", null);
        }
    }

    @Test
    public void forgotPasswordGivesTheServersMessageForAKnownEmailAndItsRefusalForAnUnknownOne() {
        openLogin().findViewById(R.id.forgotPassword).performClick();
        ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
        type(forgot, R.id.email, "anna.rossi@example.com");
        forgot.findViewById(R.id.buttonSend).performClick();
        // The reply's text includes the typed address, and it is awaited because it comes from the
        // server.
        waitFor(() -> findText(forgot.getWindow().getDecorView(), "We sent a new password to anna.rossi@example.com") != null);

        // The same screen is reused for a second request; the refusal text replaces the first
        // message.
        type(forgot, R.id.email, "nobody@example.com");
        forgot.findViewById(R.id.buttonSend).performClick();
        waitFor(() -> findText(forgot.getWindow().getDecorView(), "No participant with this email") != null);
    }

    @Test
    public void aLoginReplyWithoutStatus200ShowsItsMessageAndLogsNobodyIn() throws Exception {
        LoginActivity login = openLogin();
        // exec hands the activity a reply for the named request directly; this JSON carries a
        // message and a participant but no status.
        login.exec("TWRLoginRequest", new JSONObject().put("message", "Account not yet confirmed")
                .put("participant", new JSONObject().put("id", 2)), false);
        waitFor(() -> findText(login.getWindow().getDecorView(), "Account not yet confirmed") != null);
        // Despite the participant in the reply, no session is opened and no activity is started.
        assertEquals(false, SessionManager.getInstance(login).isLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
