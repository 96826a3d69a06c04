/*
 * Drives the news flow through the app's screens against the test server. After login, a news item
 * for another event is stored locally and the News list is opened; the test checks the list count
 * and that the other event's stored row survives. It then opens one item's detail and taps the
 * like button three times, once with the server stopped and twice with it running. After each tap
 * it checks the count on the likes tab and, for the last two, the server's own like state.
 */
package re.touchwa.eventup.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.news.activity.NewsActivity;
import re.touchwa.eventup.news.activity.NewsDetailActivity;

public class NewsTest extends AppTestCase {

    @Test
    public void newsListDetailLikeAndUnlike() throws Exception {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        // A news item of the finished event 102, stored when that event was opened before.
        Realm realm = Realm.getDefaultInstance();
        // copyToRealmOrUpdate must run inside a transaction, and closing this instance afterwards
        // releases it before the list screen opens its own.
        realm.beginTransaction();
        // Stored under event 102 while the server's news belong to 101, so the count of 2 below
        // shows the list keeps only the current event's news, and the later query shows loading
        // the list did not delete the other row.
        realm.copyToRealmOrUpdate(new News(new JSONObject().put("id", 11).put("title", "Thanks for coming")
                .put("description", "<p>See you next year.</p>").put("data_pubblicazione", 1588723200), 102));
        realm.commitTransaction();
        realm.close();
        click(dashboard, "News");
        NewsActivity list = next(NewsActivity.class);
        // Waits for a title that comes from the server, so the adapter count below is read only
        // once the list has loaded.
        waitFor(() -> findText(list.getWindow().getDecorView(), "Registration open") != null);
        // The list shows this event's two news only, and the other event's stored news stays.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(News.class).equalTo("event_id", 102).findAll().size());
        realm.close();
        click(list, "Programme online");
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        TextView likes = detail.findViewById(R.id.tabLikes);
        // The server starts this item at 1 like, and the tab text ends with the number, e.g. "...
        // 1".
        waitFor(() -> likes.getText().toString().endsWith(" 1"));

        // A like sent while the server can't be reached shows the count as it was and leaves the
        // button working for the next tap.
        stopServer();
        detail.findViewById(R.id.floatingActionButton).performClick();
        waitFor(() -> findText(detail.getWindow().getDecorView(), detail.getString(R.string.ERROR_no_connection)) != null);
        waitFor(() -> likes.getText().toString().endsWith(" 1"));
        // The server is back before the next tap, and the same button must still send the request.
        startServer();

        detail.findViewById(R.id.floatingActionButton).performClick();
        waitFor(() -> likes.getText().toString().endsWith(" 2"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "Liked") != null);
        // The query made as user 1 reads that user's like flag, and the query without a user reads
        // the total, 1 + 1 = 2.
        assertTrue(serverGet("events/101/news/1?user_id=1").getJSONObject("result").getBoolean("user_like"));
        assertEquals(2, serverGet("events/101/news/1").getJSONObject("result").getInt("likes"));

        // A third tap on the same button removes the like: the count goes back from 2 to 1 and the
        // server flag turns false.
        detail.findViewById(R.id.floatingActionButton).performClick();
        waitFor(() -> likes.getText().toString().endsWith(" 1"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "Like removed") != null);
        assertFalse(serverGet("events/101/news/1?user_id=1").getJSONObject("result").getBoolean("user_like"));
        assertEquals(1, serverGet("events/101/news/1").getJSONObject("result").getInt("likes"));
    }
}
