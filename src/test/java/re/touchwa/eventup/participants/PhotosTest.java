/*
 * Opens the Photos screen and picks a picture through the add dialog's Gallery choice. The create
 * screen then overlays its logo and uploads the photo. The test checks that both the server and a
 * freshly opened Photos screen list the upload. The picture is first downloaded from the test
 * server into the cache directory, so the pick result can point at a real file.
 */
package re.touchwa.eventup.participants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.participants.activity.CreatePhotoActivity;
import re.touchwa.eventup.participants.activity.PhotosActivity;

public class PhotosTest extends AppTestCase {

    @Test
    public void photosListedThenANewOnePickedWithTheLogoOverlaidUploadedAndListed() throws Exception {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        scrollTo(dashboard, "Photos");
        click(dashboard, "Photos");
        PhotosActivity photos = next(PhotosActivity.class);
        waitFor(() -> findText(photos.getWindow().getDecorView(), "Setting up") != null);
        waitFor(() -> findText(photos.getWindow().getDecorView(), "Stand A1") != null);

        // The user picks an image from the gallery app.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Fetched from BASE_URL into the cache directory; REPLACE_EXISTING lets a file left by an
        // earlier run be overwritten.
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + "images/picked.png").openStream()) {
            Files.copy(in, picked.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        photos.findViewById(R.id.floatingActionButton).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        clickIn(choice.getWindow().getDecorView(), "Gallery");
        // The Gallery choice starts an activity for a result; the test checks it asks for
        // ACTION_GET_CONTENT and answers as the gallery app would, with RESULT_OK and the file's
        // URI.
        ShadowActivity.IntentForResult pick = shadowOf(photos).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(photos).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        CreatePhotoActivity create = next(CreatePhotoActivity.class);
        ViewGroup editor = create.findViewById(R.id.photoEditorView);
        // Two children in the editor means the overlay has been added on top of the picture, so
        // Next is pressed only once both are there.
        waitFor(() -> editor.getChildCount() == 2);
        create.findViewById(R.id.buttonNext).performClick();
        // The server is queried only after the create screen finishes.
        waitFor(create::isFinishing);

        JSONArray listed = serverGet("events/101/photos?filter=all").getJSONArray("result");
        // The server listed two photos before, and the upload makes three; the new one comes first
        // with a caption starting upload_image_.
        assertEquals(3, listed.length());
        assertTrue(listed.getJSONObject(0).getString("caption").startsWith("upload_image_"));
        // Opening Photos again from the dashboard checks that a fresh load lists the upload.
        click(dashboard, "Photos");
        PhotosActivity again = next(PhotosActivity.class);
        waitFor(() -> findText(again.getWindow().getDecorView(), "upload_image_") != null);
    }

    /**
     * Text usually sits in a non-clickable TextView inside a clickable row, so it climbs the
     * parents until one is clickable and stops at the top view if none is.
     */
    private static void clickIn(View root, String text) {
        waitFor(() -> findText(root, text) != null);
        View view = findText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
