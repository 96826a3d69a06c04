/*
 * Tests the profile screen reached from its dashboard tile, the edit screen with a camera avatar,
 * and logging out from either the profile or the dashboard tile. clickTile scrolls the dashboard's
 * RecyclerView until the named tile is bound, then clicks it. openProfile waits for the " likes"
 * counter text before returning, so callers see a loaded screen. confirmLogout presses the
 * positive button of the latest dialog once its question is shown. The edit test registers
 * MediaScanner under the media authority before it asks for the camera.
 */
package re.touchwa.eventup.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.MultiEvent;
import re.touchwa.eventup.models.Participant;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.participants.activity.PhotosActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;
import re.touchwa.eventup.user.activity.EditProfileActivity;
import re.touchwa.eventup.user.activity.ProfileActivity;
import re.touchwa.eventup.util.SessionManager;
import re.touchwa.eventup.util.Utils;

public class ProfileTest extends AppTestCase {

    /**
     * Android's media provider, asked by an image capture intent to scan its file:// output (the
     * app targets an SDK before R): here it gives back the file's own uri, so the camera writes the file.
     */
    public static class MediaScanner extends ContentProvider {
        /**
         * Here arg is the path of the file to scan; the returned bundle's EXTRA_STREAM is that
         * same file's uri.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
        /**
         * Returning true from onCreate reports the provider as loaded; the remaining overrides are
         * the abstract members ContentProvider requires, and they give empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /** Scrolls the dashboard's tiles until the named one shows, then clicks it. */
    private static void clickTile(DashboardActivity dashboard, String name) {
        RecyclerView tiles = dashboard.findViewById(R.id.recyclerView);
        // Waiting for a non-empty adapter matters: with zero items the scrolling loop would not
        // run at all.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        // The loop checks for the label before each scroll and stops as soon as it is found, or
        // after scrolling to every position. For example, with ten tiles it scrolls to at most
        // positions 0 through 9, idling after each scroll so new rows are bound.
        for (int i = 0; i < tiles.getAdapter().getItemCount() && findText(tiles, name) == null; i++) {
            tiles.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(dashboard, name);
    }

    private static ProfileActivity openProfile(DashboardActivity dashboard) {
        clickTile(dashboard, "Profile");
        ProfileActivity profile = next(ProfileActivity.class);
        // The " likes" counter appears only once the profile's data has been filled in.
        waitFor(() -> findText(profile.getWindow().getDecorView(), " likes") != null);
        return profile;
    }

    private static void confirmLogout() {
        // The logout click has just shown this dialog, so it is the latest one; its text is
        // awaited before confirming.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> findText(confirm.getWindow().getDecorView(), "Are you sure?") != null);
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void theProfileShowsTheParticipantsDataAndItsSectionsOpenTheirFeatures() {
        ProfileActivity profile = openProfile(loginAs("anna", "anna-pass"));
        View root = profile.getWindow().getDecorView();

        assertNotNull(findText(root, "Anna Rossi"));
        assertNotNull(findText(root, "Professor"));
        assertNotNull(findText(root, "1 likes"));
        assertNotNull(findText(root, "2 comments"));
        // 1 like, 2 comments (2 points each), a post and a photo (3 each) and 5 other points.
        assertEquals("16", ((TextView) profile.findViewById(R.id.totalPoints)).getText().toString());
        // Both the avatar and the second image load asynchronously, so the test waits until each
        // holds a decoded bitmap.
        waitFor(() -> ((ImageView) profile.findViewById(R.id.userAvatar)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) profile.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);

        profile.findViewById(R.id.userQrCode).performClick();
        // Idling lets the click's dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog qrCode = ShadowDialog.getLatestDialog();
        assertTrue(qrCode.isShowing());
        assertNotNull(qrCode.findViewById(R.id.imageView));

        click(profile, "My photos");
        // Only the intent is checked: Robolectric records the started activity without running it,
        // and getNextStartedActivity consumes that record.
        assertEquals(PhotosActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        click(profile, "Log out");
        confirmLogout();
        // Confirming the logout leads back to the event list.
        next(MultiEventActivity.class);
    }

    @Test
    public void anEditedProfileIsSavedAndShownOnTheProfile() throws Exception {
        DashboardActivity dashboard = loginAs("lucia", "lucia-pass");
        ProfileActivity profile = openProfile(dashboard);
        click(profile, "Edit profile");
        EditProfileActivity edit = next(EditProfileActivity.class);
        // The profile started the edit screen for a result; its intent is kept so the result can
        // be delivered back by hand later.
        Intent editIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The job title box is found by the same "layout#" tag lookup used on the registration
        // form.
        RegistrationTest.field(edit, "job_title").setText("Sales manager");

        // The provider must be registered before the camera choice, because the capture intent
        // asks the media provider to scan its output file.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        edit.findViewById(R.id.addAvatar).performClick();
        RegistrationTest.clickInDialog("Camera");
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes a 16 by 16 JPEG at the requested output path, as a camera would, before
        // reporting success.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        // The avatar button gets a tag only after the captured image has been handled.
        waitFor(() -> edit.findViewById(R.id.addAvatar).getTag() != null);

        edit.findViewById(R.id.buttonConfirm).performClick();
        // Confirming saves the profile, and the edit activity finishes once that is done.
        waitFor(edit::isFinishing);
        // Robolectric does not route the result between activities, so the edit screen's result
        // code is passed to the profile explicitly.
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);

        // The profile logs in again to refresh the stored participant.
        waitFor(() -> "Sales manager".equals(Realm.getDefaultInstance().where(Participant.class)
                .equalTo("id", 3).findFirst().realmGet$jobTitle()));
        // The stored avatar path names participant 3, the one whose job title was just checked.
        assertTrue(Realm.getDefaultInstance().where(Participant.class).equalTo("id", 3).findFirst()
                .realmGet$avatar().contains("/images/avatar_3_"));
        // Reopening from the same dashboard shows the refreshed participant.
        ProfileActivity again = openProfile(dashboard);
        assertNotNull(findText(again.getWindow().getDecorView(), "Sales manager"));
    }

    @Test
    public void logOutFromTheTileClearsTheEventsDataAndGoesBackToTheEventList() {
        DashboardActivity dashboard = loginAs("marco", "marco-pass");
        // The tile's logout uses the same confirmation dialog as the profile's.
        clickTile(dashboard, "Log out");
        confirmLogout();
        next(MultiEventActivity.class);

        Realm realm = Realm.getDefaultInstance();
        // Logging out empties the participant, setup and event tables, but keeps both rows of the
        // event list.
        assertEquals(0, realm.where(Participant.class).count());
        assertEquals(0, realm.where(Setup.class).count());
        assertEquals(0, realm.where(Event.class).count());
        assertEquals(2, realm.where(MultiEvent.class).count());
        assertFalse(SessionManager.getInstance(dashboard).isLoggedIn());
        // The stored event id is no longer positive, so no event stays selected.
        assertTrue(Utils.getEventIdFromShared(dashboard) <= 0);
    }
}
