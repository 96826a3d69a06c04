/*
 * Inflates every layout resource of the app, under the app theme, into a throwaway container. The
 * test fails with a list of the layouts that threw.
 */
package re.touchwa.eventup.resources;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;

public class LayoutsTest extends AppTestCase {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<String> failed = new ArrayList<>();
        // R.layout holds one static int per layout, so getInt(null) on each public field yields a
        // layout id. Failures are collected rather than thrown, so one run reports all of them,
        // and the final equality check prints the list.
        for (Field field : R.layout.class.getFields()) {
            try {
                activity.getLayoutInflater().inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                failed.add(field.getName() + ": " + e);
            }
            // The map fragments of one layout would clash by id with those of the next.
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            }
        }
        assertEquals(new ArrayList<String>(), failed);
    }
}
