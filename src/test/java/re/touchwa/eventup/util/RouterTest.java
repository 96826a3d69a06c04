/*
 * Checks Router's lookup from a route key to a URL, under Robolectric so the app's string
 * resources load: one known key with its arguments, and one unknown key.
 */
package re.touchwa.eventup.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import re.touchwa.eventup.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    @Test
    public void routeKeyBecomesUrlUnderBaseUrlWithEncodedParams() {
        Router router = Router.getInstance(RuntimeEnvironment.getApplication());
        // The expected value shows the form: BASE_URL, then the path with 7 filled in and "a b&c"
        // form-encoded, so the space becomes + and & becomes %26.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + "events/7/objects?search=a+b%26c",
                router.getPathForKey("OBJECT_SEARCH", 7, "a b&c"));
        // An unknown key comes back unchanged, even when an argument is given.
        assertEquals("UNKNOWN_ROUTE", router.getPathForKey("UNKNOWN_ROUTE", 7));
    }
}
