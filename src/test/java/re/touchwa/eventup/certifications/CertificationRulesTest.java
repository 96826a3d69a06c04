/*
 * Checks the certification form's rules directly. InputFilterMinMax is tried against the text a
 * keystroke would produce. createJsonBody is run on a filled form: the mandatory declaration, the
 * autocompleted key and its label, the default amount, date conversion to the server's UTC format,
 * the attachment as a data URI, and the id of an edited entry. The test also covers the refusal
 * once the date field's maximum has passed, and a form whose setup has no key field. The field
 * list comes from the stored setup's certification fields.
 */
package re.touchwa.eventup.certifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.text.SpannedString;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.certifications.activity.CertificationActivity;
import re.touchwa.eventup.certifications.classes.InputFilterMinMax;
import re.touchwa.eventup.certifications.fragment.CertificationFragment;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Certification;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.objects.ParticipantCertification;
import re.touchwa.eventup.util.CertificationUtils;
import re.touchwa.eventup.util.MandatoryException;

public class CertificationRulesTest extends AppTestCase {

    @Test
    public void theAmountFilterKeepsTheTypedNumberWithinItsBoundsInEitherOrder() {
        // The bounds are given in both orders, and each filter must give the same answers.
        for (InputFilterMinMax filter : new InputFilterMinMax[]{new InputFilterMinMax("1", "20"), new InputFilterMinMax("20", "1")}) {
            // The filter returns null to accept and "" to reject. Inserting "5" at position 1 of
            // "1" makes 15, which lies within 1 to 20, so it is accepted.
            assertNull(filter.filter("5", 0, 1, new SpannedString("1"), 1, 1));
            // The same "5" after "2" makes 25, which is above 20, so it is rejected.
            assertEquals("", filter.filter("5", 0, 1, new SpannedString("2"), 1, 1));
            // A lone "0" is below the lower bound of 1.
            assertEquals("", filter.filter("0", 0, 1, new SpannedString(""), 0, 0));
            // "19" with its "9" replaced by "5" gives 15.
            assertNull(filter.filter("5", 0, 1, new SpannedString("19"), 1, 2));
            // Text that is not a number is rejected.
            assertEquals("", filter.filter("x", 0, 1, new SpannedString("1"), 1, 1));
        }
    }

    @Test
    public void theFormIsCheckedAndConvertedBeforeItIsSent() throws Exception {
        CertificationActivity form = CertificationTest.openForm();
        View root = form.getWindow().getDecorView();
        CertificationFragment fragment = (CertificationFragment) form.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        LinearLayout container = root.findViewById(R.id.formContainer);
        Realm realm = Realm.getDefaultInstance();
        // The setup's certification fields describe what createJsonBody checks the form against.
        ArrayList<Certification> fields = new ArrayList<>(realm.where(Setup.class).findFirst().realmGet$certificationFields());

        AutoCompleteTextView key = root.findViewWithTag("obj_key");
        key.setText("first aid");
        // Typing "first aid" narrows the suggestions to one, and choosing it fills the key and its
        // label sent below.
        waitFor(() -> key.getAdapter() != null && key.getAdapter().getCount() == 1);
        waitFor(key::isPopupShowing);
        key.setListSelection(0);
        key.performCompletion();
        ((TextView) root.findViewWithTag("obj_option")).setText("Attended");
        ((TextView) root.findViewWithTag("date")).setText("20/01/2025");

        // The declaration is mandatory: unchecked it refuses the form.
        try {
            // An unchecked mandatory switch makes createJsonBody throw MandatoryException, whose
            // message is the field's label followed by " is required."
            CertificationUtils.createJsonBody(fragment, container, fields, null);
            fail();
        } catch (MandatoryException e) {
            assertEquals("I declare this is true is required.", e.getMessage());
        }

        ((SwitchCompat) root.findViewWithTag("checkbox")).setChecked(true);
        File png = new File(form.getCacheDir(), "scan.png");
        // These three bytes encode to the four base64 characters asserted below.
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        // A file picked after a photo replaces it.
        fragment.onFileSelection(Uri.fromFile(png));
        fragment.onFileSelection(png);
        JSONObject sent = CertificationUtils.createJsonBody(fragment, container, fields, null).getJSONObject("certification");
        assertEquals("ECM-202", sent.getString("obj_key"));
        assertEquals("Workshop on first aid", sent.getString("obj_label"));
        // No amount typed counts as 1.
        assertEquals("1", sent.getString("obj_amount"));
        assertEquals("true", sent.getString("checkbox"));
        // The picked day, from midnight here, in the server's UTC format.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS 'UTC'", Locale.ROOT);
        server.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The parse uses the default time zone, so midnight of the picked day there is formatted
        // in UTC, as the form does.
        assertEquals(server.format(new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).parse("20/01/2025")), sent.getString("date"));
        assertEquals("data:image/png;base64,AQID", sent.getString("attachment").trim());
        // Without an existing entry, no id is sent.
        assertFalse(sent.has("id"));

        // Editing an entry without a file sends its id and an empty attachment.
        fragment.onFileSelection();
        ParticipantCertification entry = new ParticipantCertification(new JSONObject("{\"id\": 2, \"obj_key\": \"ECM-202\"}"));
        sent = CertificationUtils.createJsonBody(fragment, container, fields, entry).getJSONObject("certification");
        // The edited entry's id 2 is taken from the entry passed in.
        assertEquals(2, sent.getInt("id"));
        assertEquals("", sent.getString("attachment"));

        // Once the date field's max has passed, the contest is over.
        for (Certification field : fields) {
            if (field.realmGet$key().equals("date")) {
                // Setting the max one second in the past makes the date field's deadline already
                // over.
                field.max = new Date(System.currentTimeMillis() - 1000);
            }
        }
        click(form, "CONFIRM");
        // The contest-finished error is shown instead of the form being sent.
        waitFor(() -> findText(root, form.getString(R.string.ERROR_contest_finished)) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the form is still open.
        assertFalse(form.isFinishing());
        realm.close();
    }

    @Test
    public void aFormWithoutAKeyFieldOpens() throws Exception {
        // Event 101's form is replaced with a single numeric free-text amount field, so the setup
        // has no key field at all.
        server.setSetup(101, "certification_form", new JSONArray().put(new JSONObject()
                .put("key", "obj_amount").put("label", "Credits").put("visible", true).put("free_text", true).put("numeric", true)));
        try {
            DashboardActivity dashboard = loginAs("anna", "anna-pass");
            scrollTo(dashboard, R.id.recyclerView, "Certifications");
            click(dashboard, "Certifications");
            CertificationActivity form = next(CertificationActivity.class);
            // The loader hides, and then the default key has no field to go in.
            waitFor(() -> form.findViewById(R.id.loaderContainer).getVisibility() == View.GONE);
            // Running the main looper one second further lets delayed work after the loader hides
            // finish before the amount field is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNotNull(form.getWindow().getDecorView().findViewWithTag("obj_amount"));
        } finally {
            // The finally block runs even when an assertion fails, so the null setting is applied
            // in every case.
            server.setSetup(101, "certification_form", null);
        }
    }
}
