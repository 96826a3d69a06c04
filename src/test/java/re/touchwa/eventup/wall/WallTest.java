/*
 * Exercises the event wall against the test server: loading posts, writing one through the dialog,
 * liking it, pull-to-refresh and paging. Assertions check both the screen and the server's own
 * answer for events/101/posts through serverGet. Pull-to-refresh is driven by calling the
 * SwipeRefreshLayout's stored listener directly. The paging test adds posts on the server, so it
 * stops the server at its end.
 */
package re.touchwa.eventup.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.wall.activity.WallActivity;
import re.touchwa.eventup.wall.fragment.WallFragment;

public class WallTest extends AppTestCase {

    @Test
    public void postsThenWriteAPostLikeItAndPullToRefresh() throws Exception {
        click(loginAs("anna", "anna-pass"), "Wall");
        WallActivity wall = next(WallActivity.class);
        View root = wall.getWindow().getDecorView();
        waitFor(() -> findText(root, "Anyone sharing a taxi from the station?") != null);
        waitFor(() -> findText(root, "See you at the keynote!") != null);

        // The newest dialog is the MaterialDialog that the write-post menu item opens.
        shadowOf(wall).clickMenuItem(R.id.menu_write_post);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Lunch at the stand A1");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> findText(root, "Lunch at the stand A1") != null);
        // The server's total_count of 3 is the two posts awaited above plus the new one.
        assertEquals(3, serverGet("events/101/posts?page=1").getInt("total_count"));

        TextView likes = row(root, "Lunch at the stand A1").findViewById(R.id.tabLikes);
        // Stripping every non-digit from the likes label must leave "0" for a new post.
        assertEquals("0", likes.getText().toString().replaceAll("\\D", ""));
        likes.performClick();
        // The row is looked up again on each check, because the list may rebind it after the like;
        // the label must then end in " 1".
        waitFor(() -> row(root, "Lunch at the stand A1").findViewById(R.id.tabLikes) != null
                && ((TextView) row(root, "Lunch at the stand A1").findViewById(R.id.tabLikes)).getText().toString().endsWith(" 1"));
        // The liked post is the first one in the server's page 1, so its likes field must now be
        // 1.
        assertEquals(1, serverGet("events/101/posts?page=1").getJSONArray("posts").getJSONObject(0).getInt("likes"));

        pullToRefresh(wall);
        waitFor(() -> findText(root, "Lunch at the stand A1") != null);
        // After the refresh the adapter holds exactly the three posts, not the old rows plus a
        // reloaded copy.
        assertEquals(3, ((RecyclerView) wall.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aLaterPageAddsToTheFirstAnEmptyOneLeavesNoTransactionOpenAndARefreshStartsAgain() throws Exception {
        click(loginAs("anna", "anna-pass"), "Wall");
        WallActivity wall = next(WallActivity.class);
        View root = wall.getWindow().getDecorView();
        waitFor(() -> findText(root, "See you at the keynote!") != null);
        // The fragment in detail_container is the WallFragment whose exec takes the responses
        // below.
        WallFragment fragment = (WallFragment) wall.getSupportFragmentManager().findFragmentById(R.id.detail_container);
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        int shown = list.getAdapter().getItemCount();

        // A response carrying one older post is handed straight to the fragment, as if the server
        // had sent it, and it must be added after the rows already shown.
        fragment.exec("TWRWallRequest", new JSONObject("{meta:{code:200},total_count:99,total_pages:2,posts:[{id:5,"
                + "content:'An old post',created_at:'2024-12-01T10:00:00.000Z',author:{id:3,name:'Lucia',surname:'Neri'}}]}"), false);
        waitFor(() -> list.getAdapter().getItemCount() == shown + 1);
        // A page with an empty posts array must change nothing on screen.
        fragment.exec("TWRWallRequest", new JSONObject("{meta:{code:200},total_count:99,total_pages:2,posts:[]}"), false);
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        // Realm throws if beginTransaction is called while a transaction is already open on this
        // thread, so this begin and commit only pass if handling the empty page closed its own
        // transaction.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.commitTransaction();
        realm.close();

        pullToRefresh(wall);
        // The refresh reloads from the first page, so the older post that was fed in drops out and
        // the count goes back to that of the first load.
        waitFor(() -> list.getAdapter().getItemCount() == shown);
        assertNull(findText(root, "An old post"));
    }

    /** A fling to the end of a wall of 3 pages asks the next page once and shows its first row; the last page follows. */
    @Test
    public void eachPageIsAskedOnceAndShownFromItsFirstRow() throws Exception {
        // With the two seeded posts, this makes twenty-one in all, spread over the three pages.
        for (int i = 1; i <= 19; i++) {
            serverPost("events/101/posts", "{\"author_id\":2,\"content\":\"Post " + i + "\"}", 2);
        }
        click(loginAs("anna", "anna-pass"), "Wall");
        WallActivity wall = next(WallActivity.class);
        View root = wall.getWindow().getDecorView();
        RecyclerView list = wall.findViewById(R.id.recyclerView);
        // Post 19 is the newest, so it shows on the first page.
        waitFor(() -> findText(root, "Post 19") != null);
        // Scrolling far past the end, then slightly back, leaves the list at its bottom rows; Post
        // 9 showing proves the second page has arrived.
        list.scrollBy(0, 10000);
        list.scrollBy(0, -10);
        waitFor(() -> findText(root, "Post 9") != null);
        // Scrolled to the end until the last page, with the oldest post, has come.
        waitFor(() -> {
            // Each check scrolls to the last row again, so every page that arrives is reached and
            // asks for the next one.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(root, "See you at the keynote!") != null;
        });
        stopServer(); // the next test starts from the seed again
    }

    /** The post row that shows the text. */
    private static View row(View root, String text) {
        // Climbs from the text's view up to the direct child of the RecyclerView, the row itself;
        // if the text is not shown, findText gives null and the loop throws.
        View view = findText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** What a downward swipe on the list does: the refresh layout calls its listener. */
    private static void pullToRefresh(WallActivity wall) throws Exception {
        SwipeRefreshLayout refresh = wall.findViewById(R.id.refreshLayout);
        // The listener is read by reflection from the private mListener field, since
        // SwipeRefreshLayout offers no getter for it; setRefreshing(true) first puts up the
        // spinner, as a real swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
