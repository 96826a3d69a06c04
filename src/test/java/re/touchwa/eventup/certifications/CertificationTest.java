/*
 * Drives the certification form and its history through the UI under Robolectric, against the stub
 * `server` that the base test case provides. The first test walks the whole form: the refused
 * empty confirm, the object-key autocomplete (including a pick made while locking `server` holds
 * back a newer search), the option drop-down, the amount limit, the date picker bounds, two file
 * choices, and a save that is checked against the history the server stores. The second test opens
 * a history entry in the form, replaces its stored file with a camera photo, and checks the
 * group's new amount once the form's result is handed back. `openForm` and `openHistory` are the
 * shared navigation paths, and `HistoryTest` reuses `openHistory`.
 */
package re.touchwa.eventup.certifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.certifications.activity.CertificationActivity;
import re.touchwa.eventup.certifications.activity.HistoryActivity;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.util.Utils;

public class CertificationTest extends AppTestCase {

    @Test
    public void fillsTheFormAndSavesTheEntry() throws Exception {
        CertificationActivity form = openForm();
        View root = form.getWindow().getDecorView();

        // Nothing chosen yet: the app's own check refuses the form.
        click(form, "CONFIRM");
        // `waitFor` keeps polling until the validation message is on screen.
        waitFor(() -> findText(root, "Activity is required.") != null);

        AutoCompleteTextView key = root.findViewWithTag("obj_key");
        key.setText("ECM");
        // Typing "ECM" starts a search, and nothing is picked until its two suggestions are in the
        // adapter.
        waitFor(() -> key.getAdapter() != null && key.getAdapter().getCount() == 2);
        // Picked while the search for the text typed since has no answer yet (the server waits).
        synchronized (server) {
            key.setText("ECM-2");
            // The pick stays inside the lock, so the held-back answer for "ECM-2" cannot replace
            // the shown list before position 0 is taken.
            pick(key, 0);
        }
        // Position 0 of the list shown at this moment gives a different label from position 0 of
        // the fresh "ECM" results picked below.
        assertEquals("Workshop on first aid", ((TextView) root.findViewWithTag("obj_label")).getText().toString());
        key.setText("ECM");
        // Retyping "ECM" brings back the same two suggestions before the next pick.
        waitFor(() -> key.getAdapter().getCount() == 2);
        pick(key, 0);
        assertEquals("Course on event safety", ((TextView) root.findViewWithTag("obj_label")).getText().toString());
        AutoCompleteTextView option = root.findViewWithTag("obj_option");
        // Clicking the option field opens its drop-down, and position 1 there is "Taught".
        option.performClick();
        pick(option, 1);
        assertEquals("Taught", option.getText().toString());

        // 25 is over the limit of 20, so its second digit is not taken.
        TextView amount = root.findViewWithTag("obj_amount");
        amount.append("2");
        amount.append("5");
        assertEquals("2", amount.getText().toString());

        root.findViewWithTag("date").performClick();
        // Idling the main looper lets the click's dialog show, so `getLatestDialog` returns the
        // date picker.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // From the field's min to today, the earlier of today and the field's max.
        assertEquals(Utils.parseDateTimeFromFormat("2020-01-01", "yyyy-MM-dd").getTime(), picker.getDatePicker().getMinDate());
        // The max date must lie within a minute of now, so it is today's moment and not a fixed
        // day.
        assertTrue(System.currentTimeMillis() - picker.getDatePicker().getMaxDate() < 60000);
        // `DatePicker` months are zero-based, so 0 is January and the field then reads 15/01/2025.
        picker.getDatePicker().updateDate(2025, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/01/2025", ((TextView) root.findViewWithTag("date")).getText().toString());

        File pdf = new File(Environment.getExternalStorageDirectory(), "cert.pdf");
        // Only a PDF header is written, just enough for the chooser to list the file.
        Files.write(pdf.toPath(), "%PDF-1.4\n".getBytes(StandardCharsets.UTF_8));
        click(form, "Certificate");
        // The dialog entry is matched through the app's own string resource, so the test does not
        // depend on the label text.
        clickInDialog(form.getString(R.string.CERTIFICATION_file));
        clickInDialog("cert.pdf");
        waitFor(() -> findText(root, "File: cert.pdf") != null);
        // A file name with a space is a PDF as well.
        File scan = new File(Environment.getExternalStorageDirectory(), "scan 2.pdf");
        Files.write(scan.toPath(), "%PDF-1.4\n".getBytes(StandardCharsets.UTF_8));
        click(form, "Certificate");
        clickInDialog(form.getString(R.string.CERTIFICATION_file));
        clickInDialog("scan 2.pdf");
        waitFor(() -> findText(root, "File: scan 2.pdf") != null);

        ((SwitchCompat) root.findViewWithTag("checkbox")).performClick();
        click(form, "CONFIRM");
        waitFor(() -> findText(root, "Entry saved") != null);
        // The entry is stored with the PDF, not as a photo.
        JSONArray entries = serverGet("events/101/objects/history", 1).getJSONArray("history");
        assertTrue(entries.getJSONObject(entries.length() - 1).getString("pdf_url").endsWith(".pdf"));
        waitFor(form::isFinishing);
        // After saving, the form finishes and reports `RESULT_OK` to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void editsAnEntryFromTheHistoryWithAPhoto() throws Exception {
        HistoryActivity history = openHistory();
        View root = history.getWindow().getDecorView();
        click(history, "ECM-202");
        click(history, "UPDATE");
        // Peeking leaves the started intent queued, so `next` can still start the form, and the
        // intent is kept to hand the form's result back to the history later.
        Intent edit = shadowOf(history).peekNextStartedActivity();
        CertificationActivity form = next(CertificationActivity.class);
        View formRoot = form.getWindow().getDecorView();
        waitFor(() -> "ECM-202".equals(((TextView) formRoot.findViewWithTag("obj_key")).getText().toString()));

        // The stored file first, then a photo that replaces it.
        waitFor(() -> findText(formRoot, "File: cert_2.pdf") != null);
        // The provider is registered under the media authority before the camera is chosen, so
        // calls to that authority from here on reach `MediaScanner`.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        click(form, "Certificate");
        clickInDialog(form.getString(R.string.CERTIFICATION_camera));
        Intent capture = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes a 4x4 JPEG to the `EXTRA_OUTPUT` path, and the
        // result carries an empty intent, so the photo can only be found at that path.
        try (OutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Once the photo is taken, the shown file name is the last segment of the output Uri.
        waitFor(() -> findText(formRoot, "File: " + photo.getLastPathSegment()) != null);

        ((TextView) formRoot.findViewWithTag("obj_amount")).setText("4");
        click(form, "CONFIRM");
        waitFor(form::isFinishing);
        // The history receives the form's result code as if it were returning from the edit
        // intent.
        shadowOf(history).receiveResult(edit, shadowOf(form).getResultCode(), null);
        // The group of ECM-202 now counts the edited amount.
        waitFor(() -> {
            List<String> shown = texts(root);
            // A group's count is the text just before its key in view order, as in `HistoryTest`
            // where "2" precedes "ECM-101".
            return shown.contains("ECM-202") && "4".equals(shown.get(shown.indexOf("ECM-202") - 1));
        });
    }

    /** From the dashboard to the certification form, as a user gets there. */
    static CertificationActivity openForm() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        scrollTo(dashboard, R.id.recyclerView, "Certifications");
        click(dashboard, "Certifications");
        CertificationActivity form = next(CertificationActivity.class);
        View root = form.getWindow().getDecorView();
        // The form counts as ready once the key field shows "#".
        waitFor(() -> "#".equals(((TextView) root.findViewWithTag("obj_key")).getText().toString()));
        return form;
    }

    /** From the certification form to the history. */
    static HistoryActivity openHistory() {
        click(openForm(), "HISTORY");
        return next(HistoryActivity.class);
    }

    /** Picks the entry at the position from the shown drop-down of the field, as a user would. */
    private static void pick(AutoCompleteTextView field, int position) {
        // `setListSelection` acts only on a shown popup, so the drop-down must be open first.
        waitFor(field::isPopupShowing);
        field.setListSelection(position);
        field.performCompletion();
        // `performCompletion` puts the selected item into the field, and idling runs the handlers
        // it posts before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The media provider's scan that Android runs for a camera intent with a file output: here the
     * scanned file keeps its own Uri, so the camera writes the photo into that file.
     */
    public static class MediaScanner extends ContentProvider {

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method name, the reply carries a file Uri for the path given in `arg`
            // under `EXTRA_STREAM`, so the photo's Uri stays the file the form named.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded, and the other overrides return null or
            // 0 because only `call` is used.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
