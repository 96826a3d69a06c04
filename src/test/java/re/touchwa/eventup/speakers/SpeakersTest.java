/*
 * Goes from the dashboard, as anna, to the speaker list and narrows it with the search field. It
 * then opens a speaker's detail and, from there, her sessions and her Twitter feed.
 */
package re.touchwa.eventup.speakers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.SearchView;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.courses.activity.CoursesActivity;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.speakers.activity.SpeakerDetailActivity;
import re.touchwa.eventup.speakers.activity.SpeakersActivity;
import re.touchwa.eventup.twitter.activity.TwitterFeedActivity;

@Config(qualifiers = "w360dp-h3000dp")
public class SpeakersTest extends AppTestCase {

    @Test
    public void speakersAreSearchedAndTheDetailOpensTheirSessionsAndTwitterFeed() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Speakers");
        SpeakersActivity speakers = next(SpeakersActivity.class);
        View list = speakers.getWindow().getDecorView();
        ((SearchView) shadowOf(speakers).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery("chen", false);
        waitFor(() -> findText(list, "Anna Rossi") == null);
        assertTrue(texts(list).contains("Bo Chen"));
        ((SearchView) shadowOf(speakers).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery("", false);

        click(speakers, "Anna Rossi");
        SpeakerDetailActivity detail = next(SpeakerDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The detail fills in after it opens, so the other fields are read only once the biography
        // is shown.
        waitFor(() -> texts(root).contains("Works on event platforms."));
        List<String> shown = texts(root);
        assertTrue(shown.contains("Milan University"));
        assertTrue(shown.contains("anna.rossi@example.com"));

        // Only her sessions are expected: her keynote appears, and a talk not expected for her
        // does not.
        detail.findViewById(R.id.coursesContainer).performClick();
        CoursesActivity sessions = next(CoursesActivity.class);
        View sessionsRoot = sessions.getWindow().getDecorView();
        waitFor(() -> findText(sessionsRoot, "Opening keynote") != null);
        assertFalse(texts(sessionsRoot).contains("Offline-first apps"));

        // Clicking the handle text on the detail opens the feed with that handle as the
        // TWITTER_TAG extra.
        click(detail, "annarossi");
        TwitterFeedActivity twitter = next(TwitterFeedActivity.class);
        assertEquals("annarossi", twitter.getIntent().getStringExtra("TWITTER_TAG"));
    }
}
