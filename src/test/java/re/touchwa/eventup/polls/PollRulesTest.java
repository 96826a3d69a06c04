/*
 * Checks poll rules at two levels. Poll and RepliesAdapter objects built straight from JSON are
 * tested for the active time window, locking by participant rules, and the order of chosen reply
 * ids. The screens are tested for the errors shown when a poll is confirmed with no reply or empty
 * text, and the poll then stays open. Only the last test logs in; the others need no server.
 */
package re.touchwa.eventup.polls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Poll;
import re.touchwa.eventup.models.Reply;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.polls.activity.PollDetailActivity;
import re.touchwa.eventup.polls.activity.PollsActivity;
import re.touchwa.eventup.polls.adapters.RepliesAdapter;

public class PollRulesTest extends AppTestCase {

    @Test
    public void aPollIsActiveFromItsStartToItsEndBothIncluded() throws Exception {
        // start and end are in seconds while the Calendar is set in milliseconds, so 100 s is
        // 100000 ms; the four checks sit on each bound and one millisecond outside it.
        Poll poll = new Poll(new JSONObject("{\"id\": 9, \"start\": 100, \"end\": 200}"), 101);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(100000);
        assertTrue(Poll.isPollActive(poll, now));
        now.setTimeInMillis(200000);
        assertTrue(Poll.isPollActive(poll, now));
        now.setTimeInMillis(99999);
        assertFalse(Poll.isPollActive(poll, now));
        now.setTimeInMillis(200001);
        assertFalse(Poll.isPollActive(poll, now));
    }

    @Test
    public void aRulePollIsLockedForParticipantsWhoFailItsRules() throws Exception {
        // Two rules, diet with operator key 0 against vegan and company with operator key 1
        // against badge, with the query operator filled in as AND or OR.
        String rules = "\"condition\": {\"type\": \"rule\", \"query_operator\": \"%s\", \"rules\": ["
                + "{\"column\": \"diet\", \"operator\": {\"key\": \"0\"}, \"value\": \"vegan\"},"
                + "{\"column\": \"company\", \"operator\": {\"key\": \"1\"}, \"value\": \"badge\"}]}";
        Poll all = new Poll(new JSONObject("{\"id\": 9, " + String.format(rules, "AND") + "}"), 101);
        Poll any = new Poll(new JSONObject("{\"id\": 10, " + String.format(rules, "OR") + "}"), 101);
        Poll open = new Poll(new JSONObject("{\"id\": 11, \"condition\": {\"type\": \"none\"}}"), 101);
        // The diet is read from custom_fields by its key and the company from the top-level field.
        String lucia = "{\"company\": \"Badge Co\", \"custom_fields\": [{\"key\": \"diet\", \"value\": \"Vegan\"}]}";
        String anna = "{\"company\": \"Milan University\", \"custom_fields\": [{\"key\": \"diet\", \"value\": \"Vegetarian\"}]}";
        String sara = "{\"company\": \"Badge Co\", \"custom_fields\": [{\"key\": \"diet\", \"value\": \"None\"}]}";
        Setup setup = new Setup();

        // Lucia passes both rules, since "Vegan" meets key 0 for "vegan" and "Badge Co" meets key
        // 1 for "badge"; Sara's diet None fails, so AND locks her.
        assertFalse(Poll.isLocked(RuntimeEnvironment.getApplication(), setup, all, lucia));
        assertTrue(Poll.isLocked(RuntimeEnvironment.getApplication(), setup, all, sara));
        // Under OR, Sara's company alone opens the poll, while Anna, failing both rules, stays
        // locked.
        assertFalse(Poll.isLocked(RuntimeEnvironment.getApplication(), setup, any, sara));
        assertTrue(Poll.isLocked(RuntimeEnvironment.getApplication(), setup, any, anna));
        // A condition of type none locks nobody, not even Anna.
        assertFalse(Poll.isLocked(RuntimeEnvironment.getApplication(), setup, open, anna));
    }

    @Test
    public void theChosenRepliesAreSentAsTheirIdsInListOrder() throws Exception {
        Poll poll = new Poll(new JSONObject("{\"id\": 9, \"poll_type\": 1, \"replies\": ["
                + "{\"id\": 31, \"content\": \"a\"}, {\"id\": 32, \"content\": \"b\"}, {\"id\": 33, \"content\": \"c\"}]}"), 101);
        // The adapter gets a new list holding the poll's replies.
        RepliesAdapter adapter = new RepliesAdapter(RuntimeEnvironment.getApplication(), poll, new ArrayList<Reply>(poll.realmGet$replies()));
        // With nothing chosen the ids come back as an empty array.
        assertArrayEquals(new int[0], adapter.getSelectedIds());
        // Positions 2 and 0 are given out of order, and the ids come back in list order: 31 for
        // position 0, then 33 for position 2.
        adapter.setSelectedPositions(new int[]{2, 0});
        assertArrayEquals(new int[]{31, 33}, adapter.getSelectedIds());
    }

    @Test
    public void emptyRepliesAreRefusedBeforeSending() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        scrollTo(dashboard, R.id.recyclerView, "Polls");
        click(dashboard, "Polls");
        PollsActivity polls = next(PollsActivity.class);

        scrollTo(polls, R.id.activeRecyclerView, "Ideas");
        click(polls, "Ideas");
        PollDetailActivity free = next(PollDetailActivity.class);
        // Ideas takes free text, so confirming with nothing typed shows the no-content error.
        click(free, "CONFIRM");
        shows(free, R.string.POLLS_error_no_reply_content);

        scrollTo(polls, R.id.activeRecyclerView, "Survey");
        click(polls, "Survey");
        PollDetailActivity steps = next(PollDetailActivity.class);
        // In the stepped Survey, Next with nothing chosen shows the no-reply error; after Good is
        // chosen, Complete on the empty text step shows the no-content error.
        click(steps, "Next");
        shows(steps, R.string.POLLS_error_no_reply);
        click(steps, "Good");
        click(steps, "Next");
        click(steps, "Complete");
        shows(steps, R.string.POLLS_error_no_reply_content);
        // The screen staying open shows the empty reply was not accepted.
        assertFalse(steps.isFinishing());
    }

    private static void shows(PollDetailActivity activity, int message) {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, activity.getString(message)) != null);
        // The assertion after the wait fails the test if the message is absent once waiting stops.
        assertNotNull(findText(root, activity.getString(message)));
    }
}
