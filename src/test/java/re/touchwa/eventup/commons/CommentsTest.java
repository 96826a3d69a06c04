/*
 * Drives the comments sheet of a news item as anna. Another user's comment offers no actions, and
 * an empty send adds nothing. Her own comment is added, edited in place and deleted, and each step
 * is checked both on screen and in the comments array that `comments` reads from the stub server.
 * `row` climbs from a text to its row layout, so the row's action view and its `Comment` tag can
 * be reached.
 */
package re.touchwa.eventup.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.dialogs.SocialCommentsDialogFragment;
import re.touchwa.eventup.models.Comment;
import re.touchwa.eventup.news.activity.NewsActivity;
import re.touchwa.eventup.news.activity.NewsDetailActivity;

public class CommentsTest extends AppTestCase {

    @Test
    public void addEditAndDeleteOwnCommentOnANewsItemNotAnEmptyOneNorAnotherUsers() throws Exception {
        click(loginAs("anna", "anna-pass"), "News");
        click(next(NewsActivity.class), "Programme online");
        NewsDetailActivity detail = next(NewsDetailActivity.class);
        // The comments tab's label ends with the count, here the one existing comment.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tabComments)).getText().toString().endsWith(" 1"));
        detail.findViewById(R.id.tabComments).performClick();
        // The sheet is found by its fragment tag "COMMENTS" once it has been added.
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("COMMENTS") != null);
        SocialCommentsDialogFragment sheet = (SocialCommentsDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("COMMENTS");
        View view = sheet.getView();
        View list = view.findViewById(R.id.recyclerView);
        waitFor(() -> findText(list, "Great line-up.") != null);
        assertEquals(View.GONE, row(list, "Great line-up.").findViewById(R.id.userActions).getVisibility());

        // An empty comment is not sent.
        view.findViewById(R.id.btnSend).performClick();
        waitFor(() -> true); // one turn of the looper: nothing is sent
        assertEquals(1, comments().length());

        ((TextView) view.findViewById(R.id.commentEditText)).setText("Count me in");
        view.findViewById(R.id.btnSend).performClick();
        waitFor(() -> findText(list, "Count me in") != null);
        // The new comment is appended after the existing one at index 0.
        assertEquals("Count me in", comments().getJSONObject(1).getString("content"));

        View actions = row(list, "Count me in").findViewById(R.id.userActions);
        assertEquals(View.VISIBLE, actions.getVisibility());
        actions.performClick();
        Comment own = (Comment) row(list, "Count me in").getTag(R.id.tag_item);
        // The menu choice is fed straight to the sheet with a `RoboMenuItem`, and `own` is the
        // `Comment` held in the row's `tag_item`.
        sheet.onMenuItemClick(new RoboMenuItem(R.id.menu_edit), own);
        TextView edit = view.findViewById(R.id.commentEditText);
        assertEquals("Count me in", edit.getText().toString());
        edit.setText("Count me in, at 9");
        view.findViewById(R.id.btnSend).performClick();
        waitFor(() -> findText(list, "Count me in, at 9") != null);
        // There are still two comments, so the edit changed the stored comment and did not add
        // one.
        assertEquals(2, comments().length());
        assertEquals("Count me in, at 9", comments().getJSONObject(1).getString("content"));

        sheet.onMenuItemClick(new RoboMenuItem(R.id.menu_delete), own);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> findText(list, "Count me in") == null);
        assertEquals(1, comments().length());
        // The whole array is searched, so no version of the comment remains.
        assertFalse(comments().toString().contains("Count me in"));
    }

    private static JSONArray comments() throws Exception {
        // Reads the item's comments from the server's `result`, in the order it stores them.
        return serverGet("events/101/news/1").getJSONObject("result").getJSONArray("comments");
    }

    /** The comment row that shows the text. */
    private static View row(View list, String text) {
        View view = findText(list, text);
        // Climbs from the text, the view itself included, to the first ancestor whose id is
        // `relativeLayout`.
        while (view.getId() != R.id.relativeLayout) {
            view = (View) view.getParent();
        }
        return view;
    }
}
