package re.touchwa.eventup.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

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
        CoursesActivity courses = next(CoursesActivity.class);
        TabLayout tabs = courses.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // The user agenda keeps anna's sessions 1 and 3 only.
        List<String> shown = texts(courses.getWindow().getDecorView());
        assertFalse(shown.contains("Offline-first apps"));

        click(courses, "Opening keynote");
        CourseDetailActivity detail = next(CourseDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor(() -> findText(root, "Anna Rossi") != null && findText(root, "Moderators") != null);
        assertTrue(texts(root).contains("Main hall"));

        detail.findViewById(R.id.floatingActionButton).performClick();
        detail.finish();
        courses.onOptionsItemSelected(new RoboMenuItem(R.id.menu_favourites));
        waitFor(() -> tabs.getTabCount() == 1);

        click(detail, "Main hall");
        ZoomableImageActivity zoom = next(ZoomableImageActivity.class);
        assertEquals("Main hall", zoom.getIntent().getStringExtra("TITLE"));

        click(detail, "Anna Rossi");
        next(SpeakerDetailActivity.class);

        detail.findViewById(R.id.btnAbstract).performClick();
        View download = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.COURSES_download_pdf));
        while (!download.isClickable()) {
            download = (View) download.getParent();
        }
        download.performClick();
        // The downloaded file is offered to the apps that open it.
        waitFor(() -> findText(root, detail.getString(R.string.open_with)) != null);
        File pdf = new File(detail.getCacheDir(), "keynote.pdf");
        assertTrue(pdf.length() > 0);
    }
}
