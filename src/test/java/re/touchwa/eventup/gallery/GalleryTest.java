/*
 * Exercises the gallery as one continuous user path: the day headers and photo grid, a photo's
 * detail with its date, like count and comments, and a photo opened in the zoomable view. A like
 * is first sent while the test server is stopped, then sent again after restart, and the result is
 * checked both on screen and through serverGet. The comment sheet is found by its fragment tag and
 * driven through its own views. The gallery activity opened at the start stays alive and is tapped
 * again after a Setup flag is changed in Realm, so the steps only work in this order.
 */
package re.touchwa.eventup.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.Realm;

import org.junit.Test;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.dialogs.SocialCommentsDialogFragment;
import re.touchwa.eventup.gallery.activity.GalleryActivity;
import re.touchwa.eventup.gallery.activity.GalleryDetailActivity;
import re.touchwa.eventup.gallery.activity.GalleryZoomableActivity;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.models.Setup;

public class GalleryTest extends AppTestCase {

    @Test
    public void daysAndPhotosThenDetailWithLikesAndCommentsThenTheZoomableView() throws Exception {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Gallery");
        GalleryActivity gallery = next(GalleryActivity.class);
        // Both day headers must appear before a photo is tapped.
        waitFor(() -> findText(gallery.getWindow().getDecorView(), "10 June") != null);
        waitFor(() -> findText(gallery.getWindow().getDecorView(), "11 June") != null);
        photo(gallery, 1).performClick();

        GalleryDetailActivity detail = next(GalleryDetailActivity.class);
        TextView likes = detail.findViewById(R.id.tabLikes);
        assertEquals("10 June 2030", ((TextView) detail.findViewById(R.id.galleryDate)).getText().toString());
        // The like tab text ends with the count, and the photo starts with one like.
        waitFor(() -> likes.getText().toString().endsWith(" 1"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "Nice photo!") != null);
        // A like sent while the server can't be reached leaves the button working for the next tap.
        stopServer();
        detail.findViewById(R.id.floatingActionButton).performClick();
        // With the server down, the tap must surface the no-connection message in the detail
        // window.
        waitFor(() -> findText(detail.getWindow().getDecorView(), detail.getString(R.string.ERROR_no_connection)) != null);
        startServer();
        detail.findViewById(R.id.floatingActionButton).performClick();
        // The count falls from 1 to 0 on the second tap, which shows the failed first tap left the
        // like state unchanged.
        waitFor(() -> likes.getText().toString().endsWith(" 0"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "Like removed") != null);
        // Confirms on the server that the first photo of the first gallery result now has zero
        // likes.
        assertEquals(0, serverGet("events/101/gallery?user_id=1").getJSONArray("result").getJSONObject(0)
                .getJSONArray("objects").getJSONObject(0).getInt("likes"));

        // A comment written in the comment sheet shows first among the photo's latest comments.
        detail.findViewById(R.id.tabComments).performClick();
        // The sheet is added under the tag COMMENTS, so the test waits for that tag before it
        // casts the fragment.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("COMMENTS") != null);
        SocialCommentsDialogFragment sheet = (SocialCommentsDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("COMMENTS");
        // The sheet focuses its field 250 ms after it opens, as a user waits for the keyboard.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        ((TextView) sheet.getView().findViewById(R.id.commentEditText)).setText("Great light");
        sheet.getView().findViewById(R.id.btnSend).performClick();
        // The new comment must first show in the sheet's own list, and only after dismissal in the
        // detail.
        waitFor(() -> findText(sheet.getView().findViewById(R.id.recyclerView), "Great light") != null);
        sheet.dismiss();
        waitFor(() -> findText(detail.getWindow().getDecorView(), "Great light") != null);
        ViewGroup comments = detail.findViewById(R.id.commentsListView);
        // The first child of commentsListView holds the new comment, so the newest comment is
        // listed first.
        assertEquals("Great light", ((TextView) comments.getChildAt(0).findViewById(R.id.contentText)).getText().toString());

        // With the setup's single-photo flag a photo opens in the zoomable view.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The flag is committed before photo 3 is tapped, so the gallery reads it when it opens
        // the photo.
        realm.where(Setup.class).equalTo("id", 101).findFirst().gallery_detail_single = true;
        realm.commitTransaction();
        realm.close();
        photo(gallery, 3).performClick();
        GalleryZoomableActivity zoomable = next(GalleryZoomableActivity.class);
        // The progress bar going away marks the end of loading. The image must then be visible and
        // the activity must not have finished itself.
        waitFor(() -> zoomable.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, zoomable.findViewById(R.id.galleryImage).getVisibility());
        assertFalse(zoomable.isFinishing());
    }

    /** The grid cell of the photo with the given id, once it has a size to be seen and tapped. */
    private static View photo(Activity gallery, int id) {
        // Checks only the children the grid has currently attached, so the photo must be within
        // the laid-out rows.
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        // A one-element array lets the lambda store the found view, since a captured local must be
        // effectively final.
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                Object tag = grid.getChildAt(i).getTag();
                // A height above zero excludes cells that are bound but not yet measured. If
                // several children match, the last one wins.
                if (tag instanceof Gallery && ((Gallery) tag).realmGet$id() == id && grid.getChildAt(i).getHeight() > 0) {
                    found[0] = grid.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
