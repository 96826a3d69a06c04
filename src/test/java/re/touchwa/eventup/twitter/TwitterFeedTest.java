/*
 * Opens the Twitter feed three ways as anna: from the dashboard tile, from Bo Chen's @bochen
 * handle and from Anna Rossi's plain handle. It checks which tweets each feed shows.
 */
package re.touchwa.eventup.twitter;

import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.speakers.activity.SpeakerDetailActivity;
import re.touchwa.eventup.speakers.activity.SpeakersActivity;
import re.touchwa.eventup.twitter.activity.TwitterFeedActivity;

/** A tall screen shows every dashboard tile. */
@Config(qualifiers = "h4000dp")
public class TwitterFeedTest extends AppTestCase {

    /** The tile searches the event's hashtag; a speaker's @handle opens that user's timeline, a handle without @ a search. */
    @Test
    public void theHashtagFeedAndASpeakersTimelineShowTheirTweets() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Twitter");
        View hashtag = next(TwitterFeedActivity.class).getWindow().getDecorView();
        // Both hashtag tweets are awaited together, so the check does not pass on a half-filled
        // list.
        waitFor(() -> findText(hashtag, "Ready for #EventUp2030 in Milan!") != null
                && findText(hashtag, "Offline-first talk at #EventUp2030") != null);
        // Anna's keynote tweet is not in the hashtag feed, so this feed holds only hashtag
        // matches.
        assertNull(findText(hashtag, "Writing my keynote today."));

        click(dashboard, "Speakers");
        click(next(SpeakersActivity.class), "Bo Chen");
        click(next(SpeakerDetailActivity.class), "@bochen");
        View timeline = next(TwitterFeedActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(timeline, "Bo Chen @bochen") != null);
        // A user timeline shows only that user's tweets, so Anna Rossi's name must not appear in
        // it.
        assertNull(findText(timeline, "Anna Rossi"));

        click(dashboard, "Speakers");
        click(next(SpeakersActivity.class), "Anna Rossi");
        click(next(SpeakerDetailActivity.class), "annarossi");
        View annas = next(TwitterFeedActivity.class).getWindow().getDecorView();
        waitFor(() -> findText(annas, "Writing my keynote today.") != null);
    }
}
