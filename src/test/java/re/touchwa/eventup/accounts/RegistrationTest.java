/*
 * Covers registration. With full_registration off, the flow runs through a pre-registration screen
 * that checks the password pair and passes the participant on. The full form is filled with every
 * kind of field, including text, password pair, switch, date picker, gallery avatar and spinner,
 * and what gets stored and sent is then checked. Finally, the form's refusals are checked one by
 * one. field finds a field's text box through the "layout#" tag of its TextInputLayout, waiting
 * because the form is built after the activity starts. confirm presses the confirm button and
 * returns the latest toast, where the form shows its complaint. ProfileTest also uses field on the
 * edit screen.
 */
package re.touchwa.eventup.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Spinner;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.startup.activity.LoginActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;
import re.touchwa.eventup.startup.activity.PreRegistrationActivity;
import re.touchwa.eventup.startup.activity.RegistrationActivity;
import re.touchwa.eventup.util.RegistrationUtils;
import re.touchwa.eventup.util.SessionManager;

public class RegistrationTest extends AppTestCase {

    /** The text box of the registration field with the given key. */
    static TextView field(Activity activity, String key) {
        // The form's fields are added at run time, so the tag lookup may at first find nothing and
        // is polled until the field exists.
        waitFor(() -> activity.getWindow().getDecorView().findViewWithTag("layout#" + key) != null);
        // The caller gets the layout's inner edit text, not the layout itself.
        return ((TextInputLayout) activity.getWindow().getDecorView().findViewWithTag("layout#" + key)).getEditText();
    }

    @Test
    public void preRegistrationRefusesMismatchedPasswordsThenGoesOnWithTheParticipant() throws Exception {
        // Turning full_registration off for event 101 sends the register button to
        // PreRegistrationActivity first.
        server.setSetup(101, "full_registration", false);
        try {
            openLogin().findViewById(R.id.buttonRegister).performClick();
            PreRegistrationActivity check = next(PreRegistrationActivity.class);
            type(check, R.id.username, "giulia");
            type(check, R.id.password, "giulia-pass");
            type(check, R.id.passwordConfirmation, "giulia-typo");
            check.findViewById(R.id.buttonNext).performClick();
            // The mismatch is reported on the confirmation field, and no activity is started.
            assertEquals("Password and Password confirmation do not match.",
                    ((TextInputLayout) check.findViewById(R.id.passwordConfirmationInputLayout)).getError().toString());

            type(check, R.id.passwordConfirmation, "giulia-pass");
            check.findViewById(R.id.buttonNext).performClick();
            RegistrationActivity registration = next(RegistrationActivity.class);
            // The pre-registration screen hands username and password over as a JSON string extra.
            JSONObject participant = new JSONObject(registration.getIntent().getStringExtra("participant"));
            assertEquals("giulia", participant.getString("username"));
            assertEquals("giulia-pass", participant.getString("password"));
            waitFor(() -> registration.findViewById(R.id.passwordEditText) != null);
            // The full form's password box starts filled with the password from the first step.
            assertEquals("giulia-pass", ((TextView) registration.findViewById(R.id.passwordEditText)).getText().toString());
        } finally {
            server.setSetup(101, "full_registration", null);
        }
    }

    @Test
    public void theFormIsSentWithEveryKindOfFieldAndOpensTheDashboard() throws Exception {
        openLogin().findViewById(R.id.buttonRegister).performClick();
        RegistrationActivity registration = next(RegistrationActivity.class);
        field(registration, "name").setText("Giulia");
        field(registration, "surname").setText("Verdi");
        field(registration, "email").setText("giulia@example.com");
        ((TextView) registration.findViewById(R.id.passwordEditText)).setText("giulia-pass");
        ((TextView) registration.findViewById(R.id.passwordConfirmationEditText)).setText("giulia-pass");
        field(registration, "phone").setText("0212345678");
        field(registration, "guests").setText("2");
        field(registration, "about").setText("Events and maps");
        ((CompoundButton) registration.findViewById(R.id.switchCompat)).setChecked(true);

        // Clicking the birthday field opens a date picker held by a DialogFragment tagged "DATE";
        // idling lets it show.
        field(registration, "birthday").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) registration.getSupportFragmentManager()
                .findFragmentByTag("DATE")).getDialog();
        // DatePicker months count from zero, so month 4 is May, and the field then reads
        // 17/05/1990.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17/05/1990", field(registration, "birthday").getText().toString());

        registration.findViewById(R.id.addAvatar).performClick();
        clickInDialog("Gallery");
        // Choosing the gallery starts an ACTION_GET_CONTENT intent; the test answers it with a
        // file uri for a 16 by 16 PNG.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(registration).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // A tag on the avatar button shows that the picked image has been taken in.
        waitFor(() -> registration.findViewById(R.id.addAvatar).getTag() != null);

        // The diet is mandatory and still on its label.
        registration.findViewById(R.id.buttonConfirm).performClick();
        // The diet complaint arrives as a toast, and no activity starts.
        assertEquals("Diet is required.", ShadowToast.getTextOfLatestToast());
        ((Spinner) registration.findViewById(R.id.spinner)).setSelection(2);
        // Spinner position 2 is the diet that is sent as "Vegetarian", as asserted below.
        registration.findViewById(R.id.buttonConfirm).performClick();

        DashboardActivity dashboard = next(DashboardActivity.class);
        // The session keeps the user id as a string, so it is parsed before the Realm lookup by
        // number.
        String id = SessionManager.getInstance(dashboard).getUserId();
        Participant stored = Realm.getDefaultInstance().where(Participant.class).equalTo("id", Integer.valueOf(id)).findFirst();
        assertEquals("Giulia Verdi", stored.getFullName());
        // The stored avatar points to an uploaded image path.
        assertTrue(stored.realmGet$avatar().contains("/images/avatar_"));
        // The "USER" preference holds the JSON that was sent; getValueInParticipantWithKey reads
        // each field's value out of it by key.
        JSONObject sent = new JSONObject(SessionManager.getInstance(dashboard).getStringFromShared("USER"));
        assertEquals("Vegetarian", RegistrationUtils.getValueInParticipantWithKey(sent, "diet"));
        assertEquals("17/05/1990", RegistrationUtils.getValueInParticipantWithKey(sent, "birthday"));
        // The switch's checked state is sent as the string "true" under the newsletter key, and
        // the email doubles as the username.
        assertEquals("true", RegistrationUtils.getValueInParticipantWithKey(sent, "newsletter"));
        assertEquals("giulia@example.com", sent.getString("username"));
    }

    /** Clicks confirm and gives the app's complaint (its toast). */
    private static String confirm(RegistrationActivity registration) {
        registration.findViewById(R.id.buttonConfirm).performClick();
        // This returns the latest toast shown so far, so each assertion depends on the click
        // producing a new one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFormRefusesAMissingMandatoryTextABadPhoneOrEmailAndMismatchedPasswords() {
        openLogin().findViewById(R.id.buttonRegister).performClick();
        RegistrationActivity registration = next(RegistrationActivity.class);
        field(registration, "surname").setText("Verdi");
        ((Spinner) registration.findViewById(R.id.spinner)).setSelection(1);
        field(registration, "email").setText("giulia@example.com");
        ((TextView) registration.findViewById(R.id.passwordEditText)).setText("giulia-pass");
        ((TextView) registration.findViewById(R.id.passwordConfirmationEditText)).setText("giulia-pass");
        // The diet is chosen and the passwords match, so the empty name is what is refused first.
        assertEquals("Name is required.", confirm(registration));

        field(registration, "name").setText("Giulia");
        field(registration, "phone").setText("12");
        // A two-digit phone is refused with the same "required" message.
        assertEquals("Phone is required.", confirm(registration));

        // An empty phone gets past the check, so the next complaint is about the email that has no
        // "@".
        field(registration, "phone").setText("");
        field(registration, "email").setText("giulia.example.com");
        assertEquals("Email is required.", confirm(registration));

        field(registration, "email").setText("giulia@example.com");
        ((TextView) registration.findViewById(R.id.passwordConfirmationEditText)).setText("giulia-typo");
        // Once everything else is valid, the password pair is checked last.
        assertEquals("Password and Password confirmation do not match.", confirm(registration));
        // None of the refused attempts started an activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
