/*
 * Opens the Notifications screen from the dashboard, waits for two server notifications, and taps
 * a URL inside one message by sending touch events at the position where the layout placed it. It
 * then checks that an ACTION_VIEW intent for that URL was started, and that rotating the screen
 * reloads the list without duplicates. The URL is built from the app's BASE_URL string so it
 * matches the message text the test waits for.
 */
package re.touchwa.eventup.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.R;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.notifications.activity.NotificationsActivity;

/** Native graphics: the text is laid out with real font metrics, so a tap can land on the link. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationsTest extends AppTestCase {

    @Test
    public void notificationsListedAndAUrlInTheTextOpens() {
        DashboardActivity dashboard = loginAs("anna", "anna-pass");
        scrollTo(dashboard, "Notifications");
        click(dashboard, "Notifications");
        NotificationsActivity notifications = next(NotificationsActivity.class);
        View root = notifications.getWindow().getDecorView();
        waitFor(() -> findText(root, "Doors open at 8:30.") != null);
        String url = RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + "files/keynote.pdf";
        waitFor(() -> findText(root, "The programme is online: " + url) != null);

        // The user taps the link in the text.
        TextView message = findText(root, url);
        Layout layout = message.getLayout();
        // Three characters into the URL, so the touch lands inside the link and not on the
        // boundary of its first character.
        int offset = message.getText().toString().indexOf(url) + 3;
        float x = message.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        // One pixel above the baseline keeps y inside the line's box, so the layout maps the touch
        // to that line.
        float y = message.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(offset)) - 1;
        // DOWN then UP at the same point, 50 ms apart, makes a single tap.
        message.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        message.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));

        // Earlier starts, such as this screen itself, sit in the same queue, so it is drained
        // until the view intent appears; if none does, opened ends null and the next line cannot
        // read it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction())) {
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(url, opened.getDataString());

        // Turned, the screen loads the list again and shows each notification once.
        Dialog loading = ShadowDialog.getLatestDialog();
        RecyclerView list = rotate(notifications).findViewById(R.id.recyclerView);
        waitFor(() -> ShadowDialog.getLatestDialog() != loading && !ShadowDialog.getLatestDialog().isShowing());
        // Two items, not four, shows the reload replaced the list instead of adding to it.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
