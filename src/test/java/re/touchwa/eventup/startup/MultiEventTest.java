/*
 * Drives the event picker screen: a voucher on the finished tab reveals a hidden event, and search
 * text and the type filter narrow the list. Events written straight into Realm also appear in the
 * list. enterVoucher opens the voucher dialog from the menu, types the code and confirms it. It
 * then runs the main looper so the screen updates before the caller checks it.
 */
package re.touchwa.eventup.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.MultiEvent;
import re.touchwa.eventup.startup.activity.MultiEventActivity;

public class MultiEventTest extends AppTestCase {

    @Test
    public void aVoucherRevealsItsHiddenEventUnderFinishedAndPickingItOpensItsDashboard() {
        launch();
        MultiEventActivity multiEvent = next(MultiEventActivity.class);
        View screen = multiEvent.getWindow().getDecorView();
        // Before any voucher is entered, the hidden event is not on the finished tab.
        click(multiEvent, "FINISHED");
        assertNull(findText(screen, "EventUp Expo 2020"));

        enterVoucher(multiEvent, "EXPO2021");
        waitFor(() -> findText(screen, multiEvent.getString(R.string.MULTI_EVENT_voucher_not_found)) != null);
        // The not-found message must appear exactly once, so a wrong code does not leave a
        // duplicate message on screen.
        assertEquals(1, Collections.frequency(texts(screen), multiEvent.getString(R.string.MULTI_EVENT_voucher_not_found)));
        assertNull(findText(screen, "EventUp Expo 2020"));

        enterVoucher(multiEvent, "EXPO2020");
        click(multiEvent, "EventUp Expo 2020");
        DashboardActivity dashboard = next(DashboardActivity.class);
        // Tiles are compared as label and color strings, in order, and only the first three are
        // checked.
        waitFor(() -> tiles(dashboard).size() >= 3);
        assertEquals(Arrays.asList("News #1565C0", "Programme #FF6F00", "Speakers #2E7D32"), tiles(dashboard).subList(0, 3));
    }

    @Test
    public void theSearchTextAndTheTypeFilterNarrowTheList() throws Exception {
        launch();
        MultiEventActivity multiEvent = next(MultiEventActivity.class);
        View screen = multiEvent.getWindow().getDecorView();
        // The test waits for a known event to appear before searching, because the list fills
        // after the screen opens.
        waitFor(() -> findText(screen, "EventUp Congress 2030") != null);

        SearchView search = (SearchView) multiEvent.getToolbar().getMenu().findItem(R.id.searchButton).getActionView();
        search.setQuery("EXPO", false);
        // Idling the main looper runs the work queued by the query change before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findText(screen, "EventUp Congress 2030"));
        // A second upcoming congress, a year later, is listed after the sooner one.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The new event is written straight into Realm as upcoming; the search below shows it, so
        // the list comes from the stored events.
        realm.copyToRealmOrUpdate(new MultiEvent(new JSONObject().put("id", 103).put("name", "EventUp Congress 2031")
                .put("data_inizio", 1938816000L).put("event_category", "congress"), "upcoming"));
        realm.commitTransaction();
        search.setQuery("congress", false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the congress names are kept from the screen texts, so that other text cannot
        // disturb the order check.
        assertEquals(Arrays.asList("EventUp Congress 2030", "EventUp Congress 2031"),
                texts(screen).stream().filter(text -> text.startsWith("EventUp Congress")).collect(Collectors.toList()));

        // Only fairs: the congress goes.
        shadowOf(multiEvent).clickMenuItem(R.id.filterButton);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Index 1 is the second choice in the filter dialog, and the positive button applies it.
        dialog.setSelectedIndices(new Integer[]{1});
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(findText(screen, "EventUp Congress 2030"));
    }

    /** The voucher menu action, the code typed into its dialog, confirmed. */
    private static void enterVoucher(MultiEventActivity multiEvent, String code) {
        shadowOf(multiEvent).clickMenuItem(R.id.addButton);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Fails with a clear assertion if the dialog has no input field, rather than with a
        // NullPointerException on setText.
        assertNotNull(dialog.getInputEditText());
        dialog.getInputEditText().setText(code);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
