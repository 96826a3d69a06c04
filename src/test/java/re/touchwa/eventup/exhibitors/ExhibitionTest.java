/*
 * Drives the app from a logged-in dashboard through the exhibitor, sponsor, product and poster
 * screens. It checks what each list and detail screen shows and what a tap opens: a dialog, a
 * chooser, another screen or an outside web page. Each test starts from loginAs and moves on with
 * click and next, so its steps run in the order a user would take them. The poster test also
 * writes to Realm between taps, so its later checks depend on the data those writes leave behind.
 * Every test runs on a 360dp wide, 3000dp tall screen.
 */
package re.touchwa.eventup.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;

import io.realm.Realm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.exhibitors.activity.ExhibitorDetailActivity;
import re.touchwa.eventup.exhibitors.activity.ExhibitorsActivity;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.models.Poster;
import re.touchwa.eventup.models.Sponsor;
import re.touchwa.eventup.posters.activity.PosterDetailActivity;
import re.touchwa.eventup.posters.activity.PostersActivity;
import re.touchwa.eventup.products.activity.ProductDetailActivity;
import re.touchwa.eventup.products.activity.ProductsActivity;
import re.touchwa.eventup.speakers.activity.SpeakerDetailActivity;
import re.touchwa.eventup.sponsors.activity.SponsorsActivity;

@Config(qualifiers = "w360dp-h3000dp")
public class ExhibitionTest extends AppTestCase {

    @Test
    public void exhibitorsAreSearchedAndTheDetailShowsDescriptionStandMapAndPdf() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Exhibitors");
        ExhibitorsActivity exhibitors = next(ExhibitorsActivity.class);
        View list = exhibitors.getWindow().getDecorView();
        ((SearchView) shadowOf(exhibitors).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery("badge", false);
        // The lower-case query "badge" must keep "Badge Co" and hide "Acme Apps", so the list
        // match ignores case at least here. The query is cleared right after, before the next
        // step.
        waitFor(() -> findText(list, "Acme Apps") == null && findText(list, "Badge Co") != null);
        ((SearchView) shadowOf(exhibitors).getOptionsMenu().findItem(R.id.menu_search).getActionView()).setQuery("", false);

        // Acme Apps can only be tapped because the empty query on the line above brought the full
        // list back.
        click(exhibitors, "Acme Apps");
        ExhibitorDetailActivity detail = next(ExhibitorDetailActivity.class);
        WebView description = detail.findViewById(R.id.exhibitorDescription);
        // The description reaches the WebView through loadData, so the check reads the last loaded
        // data rather than any text view.
        assertTrue(shadowOf(description).getLastLoadData().data.contains("<p>App builders.</p>"));
        // The contact address is read from the texts of the whole detail window, not from one
        // named view.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("hello@acme.example.com"));

        // Tapping relativeLayout must end with a dialog that is both present and showing, which is
        // why the wait checks isShowing as well as non-null.
        detail.findViewById(R.id.relativeLayout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The floating button opens a dialog. Choosing its download-PDF entry must lead to the
        // open-with text in the detail window.
        detail.findViewById(R.id.floatingActionButton).performClick();
        clickInDialog(detail.getString(R.string.COURSES_download_pdf));
        waitFor(() -> findText(detail.getWindow().getDecorView(), detail.getString(R.string.open_with)) != null);
    }

    /**
     * Searches the tree depth-first and returns the first view, in pre-order, whose tag_item tag
     * is a Sponsor with exactly this name. It returns null when no view matches, so callers can
     * use it inside waitFor conditions.
     */
    private static View sponsorRow(View view, String name) {
        Object item = view.getTag(R.id.tag_item);
        if (item instanceof Sponsor && ((Sponsor) item).realmGet$name().equals(name)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = sponsorRow(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sponsorsAreGroupedByLevelAndOpenTheirWebsite() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Sponsors");
        // Turned, the screen shows each group once.
        SponsorsActivity sponsors = rotate(next(SponsorsActivity.class));
        View root = sponsors.getWindow().getDecorView();
        // Waits for a sponsor row rather than for text, because the group labels may appear before
        // the rows are tagged.
        waitFor(() -> sponsorRow(root, "Big Bank") != null);
        List<String> labels = texts(root);
        // Silver must come before Gold in the on-screen text order, so groups are not listed by
        // name.
        assertTrue(labels.indexOf("Silver") < labels.indexOf("Gold"));
        // After rotation the adapter holds two items, one for each level group.
        assertEquals(2, ((RecyclerView) sponsors.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The row's click must start an activity whose data string is the sponsor's website URL,
        // read from the application's queue of started activities.
        sponsorRow(root, "Big Bank").performClick();
        Intent website = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://bank.example.com", website.getDataString());
    }

    @Test
    public void productsOpenTheirDetailInTheSetupHtml() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Products");
        ProductsActivity products = next(ProductsActivity.class);
        click(products, "Badge printer");
        ProductDetailActivity detail = next(ProductDetailActivity.class);
        WebView description = detail.findViewById(R.id.productDescription);
        waitFor(() -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        // Exact equality means the product text is wrapped only in html and body tags, with
        // nothing else added.
        assertEquals("<html><body><p>Prints 300 badges an hour.</p></body></html>", shadowOf(description).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void postersOpenTheirDetailWithAuthorsAndSpeakers() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Posters");
        PostersActivity posters = next(PostersActivity.class);
        click(posters, "Crowd flow in halls");
        PosterDetailActivity detail = next(PosterDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // Waits for the speaker name before reading every text at once, so the author list is
        // already bound.
        waitFor(() -> findText(root, "Anna Rossi") != null);
        List<String> shown = texts(root);
        assertTrue(shown.contains("A. Rossi"));
        assertTrue(shown.contains("L. Bianchi"));
        // No row on this poster may read "Bo Chen".
        assertFalse(shown.contains("Bo Chen"));

        click(detail, "Anna Rossi");
        next(SpeakerDetailActivity.class);

        // An author typed with two spaces between the names is listed like any other.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The change is committed before the next tap, so the detail opened for "Caching
        // schedules" must read the two-space author value from Realm.
        realm.where(Poster.class).equalTo("id", 2).findFirst().realmSet$authors("Bo  Chen");
        realm.commitTransaction();
        realm.close();
        // Taps on the posters list that is still open from the start of the test.
        click(posters, "Caching schedules");
        PosterDetailActivity spaced = next(PosterDetailActivity.class);
        waitFor(() -> findText(spaced.getWindow().getDecorView(), "Bo  Chen") != null);

        // A poster with no speakers and no authors opens with no rows.
        click(posters, "Call for posters");
        PosterDetailActivity empty = next(PosterDetailActivity.class);
        // Running the main looper until idle lets the adapter bind. A wait cannot be used here
        // because the expected state is the absence of rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.authorsRecyclerView)).getAdapter().getItemCount());
    }
}
