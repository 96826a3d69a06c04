package re.touchwa.eventup.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    @Test
    public void routeKeyBecomesUrlUnderBaseUrlWithEncodedParams() {
        Router router = Router.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8089/events/7/objects?search=a+b%26c",
                router.getPathForKey("OBJECT_SEARCH", 7, "a b&c"));
        assertEquals("UNKNOWN_ROUTE", router.getPathForKey("UNKNOWN_ROUTE", 7));
    }
}
