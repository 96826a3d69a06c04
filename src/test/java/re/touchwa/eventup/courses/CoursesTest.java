/*
 * Two programme tests on a narrow, very tall screen. Anna's test rotates the list and a detail,
 * returns from a day-2 session with the list paused and resumed so that the day comes back from
 * the detail's TIMESTAMP result, then checks the keynote detail: its speakers, location, abstract,
 * header layout, favourite star, image zoom, speaker link and PDF download. Marco's test shows
 * that his agenda hides sessions but keeps both days, and that choosing a category in the
 * categories dialog leaves one day.
 */
package re.touchwa.eventup.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.commons.ZoomableImageActivity;
import re.touchwa.eventup.courses.activity.CourseDetailActivity;
import re.touchwa.eventup.courses.activity.CoursesActivity;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.speakers.activity.SpeakerDetailActivity;

@Config(qualifiers = "w360dp-h3000dp")
public class CoursesTest extends AppTestCase {

    @Test
    public void sessionsByDayOpenTheDetailWithItsSpeakersLocationImageAndAbstract() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        click(dashboard, "Programme");
        // Turned, the programme still shows its days and sessions.
        CoursesActivity courses = rotate(next(CoursesActivity.class));
        TabLayout tabs = courses.findViewById(R.id.tabLayout);
        // There is one tab per programme day.
        assertEquals(2, tabs.getTabCount());
        // The user agenda keeps anna's sessions 1 and 3 only.
        List<String> shown = texts(courses.getWindow().getDecorView());
        assertFalse(shown.contains("Offline-first apps"));

        // Back from a session of day 2 (the list paused under it, then resumed), day 2 shows again.
        tabs.getTabAt(1).select();
        click(courses, "Closing panel");
        // Turned, the detail still hands back the session's day.
        CourseDetailActivity closing = rotate(next(CourseDetailActivity.class));
        // The steps follow a real return: the list pauses under the detail, the back press sets
        // the detail's result, the list receives it and only then resumes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(courses);
        closing.onBackPressed();
        // Even after its rotation, the detail hands back the TIMESTAMP it was started with.
        assertEquals(closing.getIntent().getLongExtra("TIMESTAMP", 0), shadowOf(closing).getResultIntent().getLongExtra("TIMESTAMP", 0));
        shadowOf(courses).receiveResult(closing.getIntent(), shadowOf(closing).getResultCode(), shadowOf(closing).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(courses);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the second day, the one selected before the detail was opened.
        assertEquals(1, tabs.getSelectedTabPosition());

        click(courses, "Opening keynote");
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // The speaker names and the "Moderators" section arrive together, so both are awaited.
        waitFor(() -> findText(root, "Anna Rossi") != null && findText(root, "Moderators") != null);
        assertTrue(texts(root).contains("Main hall"));
        assertTrue(texts(root).contains("Where events go next."));
        // The header's title starts below the toolbar, not behind it.
        int[] bar = new int[2], title = new int[2];
        detail.findViewById(R.id.appToolbar).getLocationInWindow(bar);
        detail.findViewById(R.id.detailTitle).getLocationInWindow(title);
        // The y positions are window coordinates, so the title's top must be at or below the
        // toolbar's bottom.
        assertTrue(title[1] >= bar[1] + detail.findViewById(R.id.appToolbar).getHeight());

        // The star keeps the session among the favourites, which the list then shows alone.
        detail.findViewById(R.id.floatingActionButton).performClick();
        // The favourites menu item is clicked on the list, which stays below the detail.
        shadowOf(courses).clickMenuItem(R.id.menu_favourites);
        // Only the day holding the starred session keeps a tab.
        waitFor(() -> tabs.getTabCount() == 1);
        // Its row in the list shows the star.
        waitFor(() -> findText(courses.getWindow().getDecorView(), "Opening keynote") != null);
        View row = findText(courses.getWindow().getDecorView(), "Opening keynote");
        // Climbs from the title until an ancestor holds the row's star view.
        while (row.findViewById(R.id.favourite) == null) {
            row = (View) row.getParent();
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.favourite).getVisibility());

        click(detail, "Main hall");
        ZoomableImageActivity zoom = next(ZoomableImageActivity.class);
        assertEquals("Main hall", zoom.getIntent().getStringExtra("TITLE"));
        // Clicking the location opens the zoom screen with the location's title and its image URL.
        assertTrue(zoom.getIntent().getStringExtra("BUNDLE_URL").endsWith("/images/hall.png"));

        click(detail, "Anna Rossi");
        // The speaker's name leads to the speaker's detail screen.
        next(SpeakerDetailActivity.class);

        detail.findViewById(R.id.btnAbstract).performClick();
        clickInDialog(detail.getString(R.string.COURSES_download_pdf));
        // The downloaded file is offered to the apps that open it.
        waitFor(() -> findText(root, detail.getString(R.string.open_with)) != null);
        File pdf = new File(detail.getCacheDir(), "keynote.pdf");
        assertTrue(pdf.length() > 0);
    }

    @Test
    public void theUserAgendaKeepsTheUsersSessionsAndTheCategoryFilterAlsoTheirDays() {
        DashboardActivity dashboard = loginAs("marco", "marco-pass");
        click(dashboard, "Programme");
        CoursesActivity courses = next(CoursesActivity.class);
        TabLayout tabs = courses.findViewById(R.id.tabLayout);
        View root = courses.getWindow().getDecorView();
        waitFor(() -> findText(root, "Offline-first apps") != null);
        // The agenda filters the sessions of each day, not the days.
        assertEquals(2, tabs.getTabCount());
        // Marco's agenda leaves out the keynote, which anna's keeps.
        assertFalse(texts(root).contains("Opening keynote"));

        shadowOf(courses).clickMenuItem(R.id.menu_categories);
        waitFor(() -> findText(root, "Plenary") != null);
        View row = findText(root, "Plenary");
        // `getPositionForView` needs a direct child of the list, so the climb stops just below the
        // `ListView`.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView categories = (ListView) row.getParent();
        categories.performItemClick(row, categories.getPositionForView(row), 0);
        // The dialog's close button in its header, above the list.
        ViewGroup dialog = categories;
        // Climbs from the list to the first ancestor that holds the dialog's toolbar.
        while (dialog.findViewById(R.id.appToolbar) == null) {
            dialog = (ViewGroup) dialog.getParent();
        }
        ViewGroup header = dialog.findViewById(R.id.appToolbar);
        // Every `ImageButton` in that header is clicked, and here that is the close button.
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof ImageButton) {
                header.getChildAt(i).performClick();
            }
        }
        // After the dialog closes, the chosen category keeps only the day with "Offline-first
        // apps".
        waitFor(() -> tabs.getTabCount() == 1);
        waitFor(() -> findText(root, "Offline-first apps") != null);
    }
}
