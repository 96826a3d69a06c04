/*
 * Walks the Polls screens as Anna. The rotated list must show four active polls and one closed
 * poll, with the vegan-only poll hidden, and the closed poll must show an error instead of
 * opening. One vote is then cast in each of four poll kinds: single choice, multiple choice, free
 * text and a stepped survey. Each detail screen is rotated when opened and must still show its
 * controls, and the results of the first two votes are checked as percentages.
 */
package re.touchwa.eventup.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.polls.activity.PollDetailActivity;
import re.touchwa.eventup.polls.activity.PollsActivity;

public class PollsTest extends AppTestCase {

    @Test
    public void listsThePollsAndVotesInEachKind() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        scrollTo(dashboard, R.id.recyclerView, "Polls");
        click(dashboard, "Polls");
        // Turned once, the screen lists each poll once.
        PollsActivity polls = rotate(next(PollsActivity.class));
        View list = polls.getWindow().getDecorView();
        // Anna's diet is not vegan: the vegan poll is hidden; Warm-up is over.
        assertEquals("4", ((TextView) polls.findViewById(R.id.activeNumber)).getText().toString());
        assertEquals("1", ((TextView) polls.findViewById(R.id.closedNumber)).getText().toString());
        assertNull(findText(list, "Vegan menu"));
        // Expanding the closed section makes Warm-up reachable, tapping it shows the closed error,
        // and the active header is tapped again before the active list is used.
        polls.findViewById(R.id.closedHeader).performClick();
        click(polls, "Warm-up");
        waitFor(() -> findText(list, polls.getString(R.string.POLLS_error_closed)) != null);
        polls.findViewById(R.id.activeHeader).performClick();

        PollDetailActivity single = open(polls, "Keynote");
        click(single, "Yes");
        click(single, "CONFIRM");
        // The vote finishes the screen with a thank-you toast, and the results then read 80% and
        // 20%.
        waitFor(single::isFinishing);
        assertEquals("Thank you for voting", ShadowToast.getTextOfLatestToast());
        waitFor(() -> findText(single.getWindow().getDecorView(), "80%") != null);
        assertNotNull(findText(single.getWindow().getDecorView(), "20%"));

        PollDetailActivity multiple = open(polls, "Topics");
        // With nothing ticked, confirm shows the no-reply error; with two ticks the vote goes
        // through and a result of 50% appears.
        click(multiple, "CONFIRM");
        waitFor(() -> findText(multiple.getWindow().getDecorView(), multiple.getString(R.string.POLLS_error_no_reply)) != null);
        click(multiple, "Offline");
        click(multiple, "Chat");
        click(multiple, "CONFIRM");
        waitFor(multiple::isFinishing);
        waitFor(() -> findText(multiple.getWindow().getDecorView(), "50%") != null);

        PollDetailActivity free = open(polls, "Ideas");
        type(free, R.id.replyContent, "More workshops");
        click(free, "CONFIRM");
        waitFor(free::isFinishing);

        PollDetailActivity steps = open(polls, "Survey");
        click(steps, "Good");
        click(steps, "Next");
        type(steps, R.id.replyContent, "Great coffee");
        click(steps, "Complete");
        waitFor(steps::isFinishing);
        assertEquals("Thank you for voting", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scrolls the active list to the title, taps it, rotates the new detail screen and waits for
     * CONFIRM or, in stepped polls, Next.
     */
    private static PollDetailActivity open(PollsActivity polls, String title) {
        scrollTo(polls, R.id.activeRecyclerView, title);
        click(polls, title);
        // Turned, the poll still shows its question and replies.
        PollDetailActivity detail = rotate(next(PollDetailActivity.class));
        waitFor(() -> findText(detail.getWindow().getDecorView(), "CONFIRM") != null
                || findText(detail.getWindow().getDecorView(), "Next") != null);
        return detail;
    }
}
