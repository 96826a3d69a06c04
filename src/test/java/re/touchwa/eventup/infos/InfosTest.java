/*
 * Checks the event info rows, the credits and legal notes pages, the classifications list and a
 * classification's active date range. Web content is read back from the first WebView in an
 * activity's window: loadedData waits for data loaded through loadData, while the classification
 * checks read the last loaded URL. The dashboard activity from loginAs stays open, so later steps
 * tap it again after other screens were opened. The date-range test builds a Classification from
 * JSON and probes the exact millisecond bounds of its range.
 */
package re.touchwa.eventup.infos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.buildings.activity.BuildingsActivity;
import re.touchwa.eventup.classifications.activity.ClassificationWebViewActivity;
import re.touchwa.eventup.classifications.activity.ClassificationsActivity;
import re.touchwa.eventup.general.activity.LegalNotesActivity;
import re.touchwa.eventup.infos.activity.InfoDetailActivity;
import re.touchwa.eventup.infos.activity.InfosActivity;
import re.touchwa.eventup.main.activity.CreditsActivity;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Classification;

@Config(qualifiers = "w360dp-h3000dp")
public class InfosTest extends AppTestCase {

    /**
     * Returns the HTML of the window's first WebView once that view has loaded data through
     * loadData. It waits first, because the content can be loaded after the activity is created.
     */
    private static String loadedData(android.app.Activity activity) {
        WebView webView = findWebView(activity.getWindow().getDecorView());
        waitFor(() -> shadowOf(webView).getLastLoadData() != null);
        return shadowOf(webView).getLastLoadData().data;
    }

    /**
     * Depth-first, pre-order search returning the first WebView found, or null when the tree has
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eventInfoRowsOpenTheirFeaturesAndTheWebPagesShowTheirContent() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Info");
        InfosActivity infos = next(InfosActivity.class);
        click(infos, "Getting there");
        String page = loadedData(next(InfoDetailActivity.class));
        // The text colour appears as %23 followed by six hex digits, as the comment below spells
        // out.
        assertTrue(page.contains("<p>Metro M5, stop Portello.</p>"));
        // The body rule carries the setup's text colour as a declaration of its own, its '#'
        // escaped so that it doesn't end the page's data URL.
        assertTrue(page.matches("(?s).*body \\{[^}]*; color: %23[0-9a-f]{6};.*"));
        // The info list is still open and can be tapped again after the detail screen.
        click(infos, "Buildings");
        next(BuildingsActivity.class);

        // Goes back to the dashboard from loginAs, which is still open after the info screens.
        click(dashboard, "Credits");
        assertTrue(loadedData(next(CreditsActivity.class)).contains("<p>Made with EventUp.</p>"));
        click(dashboard, "Legal notes");
        assertTrue(loadedData(next(LegalNotesActivity.class)).contains("<p>Your data is used only to run the event.</p>"));
    }

    @Test
    public void classificationsListTheActiveOnesAndOpenTheirLinkInTheWebView() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Rankings");
        ClassificationsActivity classifications = next(ClassificationsActivity.class);
        View root = classifications.getWindow().getDecorView();
        waitFor(() -> findText(root, "Quiz ranking") != null);
        // A classification that is not active must not be listed at all.
        assertFalse(texts(root).contains("Top networkers"));
        click(classifications, "Quiz ranking");
        ClassificationWebViewActivity page = next(ClassificationWebViewActivity.class);
        WebView webView = findWebView(page.getWindow().getDecorView());
        // The classification's link is loaded as a URL, not as data.
        assertEquals("https://ranking.example.com/quiz", shadowOf(webView).getLastLoadedUrl());

        // The "Ranking" tile, which is separate from the "Rankings" list, opens the same web view
        // activity on a PDF file URL.
        click(dashboard, "Ranking");
        ClassificationWebViewActivity tilePage = next(ClassificationWebViewActivity.class);
        assertTrue(shadowOf(findWebView(tilePage.getWindow().getDecorView())).getLastLoadedUrl().endsWith("/files/ranking.pdf"));
    }

    @Test
    public void aClassificationIsActiveFromTheStartOfItsFirstDayToTheEndOfItsLastDay() throws Exception {
        Classification classification = new Classification(new JSONObject()
                .put("id", 7).put("date_from", "2030-06-10").put("date_to", "2030-06-12"), 101);
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, so setting the date gives exactly 10 June 2030 00:00:00.000.
        day.clear();
        day.set(2030, Calendar.JUNE, 10);
        assertTrue(Classification.isActive(classification, day));
        // One millisecond earlier is 9 June 23:59:59.999, which lies before the first day.
        day.add(Calendar.MILLISECOND, -1);
        assertFalse(Classification.isActive(classification, day));
        day.set(2030, Calendar.JUNE, 12, 23, 59, 59);
        day.set(Calendar.MILLISECOND, 999);
        assertTrue(Classification.isActive(classification, day));
        // Adding one millisecond rolls over to 13 June 00:00:00.000, the first instant outside the
        // range.
        day.add(Calendar.MILLISECOND, 1);
        assertFalse(Classification.isActive(classification, day));
    }
}
