/*
 * Opens the Participants screen and checks that the list holds three entries with Marco Bianchi
 * first. It then types into the search dialog and checks that only the matching participant
 * remains in the dialog's own result list.
 */
package re.touchwa.eventup.participants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.participants.activity.ParticipantsActivity;

public class ParticipantsTest extends AppTestCase {

    @Test
    public void participantsListedThenFoundInTheSearchDialog() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        scrollTo(dashboard, "Participants");
        click(dashboard, "Participants");
        ParticipantsActivity participants = next(ParticipantsActivity.class);
        View root = participants.getWindow().getDecorView();
        // Waits for a name from the server so the count below is read after loading.
        waitFor(() -> findText(root, "Lucia Neri") != null);
        assertEquals(3, ((RecyclerView) participants.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // getChildAt(0) reads the top laid-out row, so Marco Bianchi must be the first item of the
        // list.
        assertEquals("Marco Bianchi", ((TextView) ((RecyclerView) participants.findViewById(R.id.recyclerView))
                .getChildAt(0).findViewById(R.id.participantName)).getText().toString());

        shadowOf(participants).clickMenuItem(R.id.menu_search);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.txt_search)).setText("ner");
        View results = search.findViewById(R.id.rv_items);
        // The results are checked only after Lucia appears, since the list may update after the
        // text is set.
        waitFor(() -> findText(results, "Lucia Neri") != null);
        assertNull(findText(results, "Anna Rossi"));
        assertEquals(1, ((RecyclerView) results).getAdapter().getItemCount());
    }
}
