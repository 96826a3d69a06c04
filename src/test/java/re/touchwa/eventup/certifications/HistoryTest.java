/*
 * Checks the history screen reached through `CertificationTest.openHistory`: the list grouped by
 * object with a total, the detail of one object, opening its PDF in a viewer, and deleting an
 * entry, after which the total falls.
 */
package re.touchwa.eventup.certifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.certifications.activity.HistoryActivity;

public class HistoryTest extends AppTestCase {

    @Test
    public void groupsTheEntriesByObjectWithTotalsOpensThePdfAndDeletes() {
        HistoryActivity history = CertificationTest.openHistory();
        View root = history.getWindow().getDecorView();
        waitFor(() -> findText(root, "Total amount: 3") != null);
        // After the title and total, each group shows its count before its key, and 2 + 1 gives
        // the total of 3.
        assertEquals(Arrays.asList("History", "Total amount: 3", "2", "ECM-101", "1", "ECM-202"), texts(root));
        click(history, "ECM-101");
        waitFor(() -> findText(root, "Course on event safety") != null);

        history.findViewById(R.id.pdfThumb).performClick();
        Intent[] opened = new Intent[1];
        // The viewer intent is read from the application's shadow, and the one-slot array keeps
        // the intent that the lambda polled.
        waitFor(() -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertTrue(opened[0].getDataString().endsWith("/files/cert_1.pdf"));

        click(history, "DELETE");
        clickInDialog("YES");
        waitFor(() -> findText(root, "Entry deleted") != null);
        // The total falls from 3 to 1 only once the deletion has reached the list.
        waitFor(() -> findText(root, "Total amount: 1") != null);
    }
}
