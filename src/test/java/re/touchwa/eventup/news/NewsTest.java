package re.touchwa.eventup.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.news.activity.NewsActivity;
import re.touchwa.eventup.news.activity.NewsDetailActivity;

public class NewsTest extends AppTestCase {

    @Test
    public void newsListDetailLikeAndUnlike() throws Exception {
        click(loginAs("anna", "anna-pass"), "News");
        NewsActivity list = next(NewsActivity.class);
        waitFor(() -> findText(list.getWindow().getDecorView(), "Registration open") != null);
        click(list, "Programme online");
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        TextView likes = detail.findViewById(R.id.tabLikes);
        waitFor(() -> likes.getText().toString().endsWith(" 1"));

        detail.findViewById(R.id.floatingActionButton).performClick();
        waitFor(() -> likes.getText().toString().endsWith(" 2"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "Liked") != null);
        assertTrue(serverGet("events/101/news/1?user_id=1").getJSONObject("result").getBoolean("user_like"));
        assertEquals(2, serverGet("events/101/news/1").getJSONObject("result").getInt("likes"));

        detail.findViewById(R.id.floatingActionButton).performClick();
        waitFor(() -> likes.getText().toString().endsWith(" 1"));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "Like removed") != null);
        assertFalse(serverGet("events/101/news/1?user_id=1").getJSONObject("result").getBoolean("user_like"));
        assertEquals(1, serverGet("events/101/news/1").getJSONObject("result").getInt("likes"));
    }
}
