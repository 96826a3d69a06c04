package re.touchwa.eventup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import re.touchwa.eventup.customviews.EventTileView;
import re.touchwa.eventup.main.activity.DashboardActivity;
import re.touchwa.eventup.startup.activity.LoginActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;
import re.touchwa.eventup.startup.activity.SplashActivity;
import re.touchwa.eventup.stubserver.StubServer;

/**
 * Base of the tests that run the app as Android would: the stub server on this machine (the ports
 * of BASE_URL and CHAT_URL), the app's real Application and activities, the main looper run
 * until the app's delays and the server's answers have arrived.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestTWRApplication.class)
public abstract class AppTestCase {

    protected static StubServer server;

    /** Starts the stub server once for the test class, on the ports of the app's own settings. */
    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new StubServer();
            server.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL)).getPort(),
                    URI.create(RuntimeEnvironment.getApplication().getString(R.string.CHAT_URL)).getPort());
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, with its delayed posts, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Starts the launcher as a user would, with the permissions granted. */
    protected static Activity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Waits for the app to start an activity of the given class, then starts it as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> activityClass) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !activityClass.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        assertNotNull(started[0]);
        return Robolectric.buildActivity(activityClass, started[0]).setup().get();
    }

    /** Turns the screen, as a user would: Android makes the activity again and keeps its retained fragments. */
    protected static <T extends Activity> T rotate(T activity) {
        ActivityController<T> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        RuntimeEnvironment.setQualifiers(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "+port" : "+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration()).visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Presses back, as a user would: the activity closes, stops and is destroyed. */
    protected static void back(Activity activity) {
        activity.onBackPressed();
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown in a view tree, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown TextView whose text contains the given text, or null. */
    protected static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a text to show in the activity, then clicks it (or its clickable parent) as a user would. */
    protected static void click(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, text) != null);
        View view = findText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a text into the view with the given id, as a user would. */
    protected static void type(Activity activity, int viewId, String text) {
        waitFor(() -> activity.findViewById(viewId) != null);
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    /** From the start: the login of the first event of the list (it needs one). */
    protected static LoginActivity openLogin() {
        launch();
        click(next(MultiEventActivity.class), "EventUp Congress 2030");
        return next(LoginActivity.class);
    }

    /** From the start: the first event of the list, logged in as the given participant. */
    protected static DashboardActivity loginAs(String username, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        login.findViewById(R.id.buttonSignIn).performClick();
        return next(DashboardActivity.class);
    }

    /** The dashboard's shown tiles in order, each as "name #RRGGBB" (its colour: the text strip of a tile with an image). */
    protected static List<String> tiles(Activity dashboard) {
        List<String> tiles = new ArrayList<>();
        collectTiles(dashboard.getWindow().getDecorView(), tiles);
        return tiles;
    }

    private static void collectTiles(View view, List<String> tiles) {
        if (view instanceof EventTileView) {
            View coloured = view.findViewById(R.id.imageView).getVisibility() == View.VISIBLE
                    ? view.findViewById(R.id.text) : view.findViewById(R.id.tileContainer);
            tiles.add(((TextView) view.findViewById(R.id.text)).getText() + String.format(" #%06X",
                    ((ColorDrawable) coloured.getBackground()).getColor() & 0xFFFFFF));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTiles(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    /** What the stub server now answers to a GET of the path (under BASE_URL), as JSON. */
    protected static JSONObject serverGet(String path) throws Exception {
        return serverGet(path, 0);
    }

    /** The same, asked as the participant (0: none). */
    protected static JSONObject serverGet(String path, int userId) throws Exception {
        URLConnection connection = new URL(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + path).openConnection();
        if (userId > 0) connection.setRequestProperty("USER-ID", String.valueOf(userId));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** What the stub server answers to a POST of the JSON body to the path (under BASE_URL) from the participant. */
    protected static JSONObject serverPost(String path, String body, int userId) throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.BASE_URL) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("USER-ID", String.valueOf(userId));
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Scrolls the dashboard's tiles, as a user would, until the text shows. */
    protected static void scrollTo(Activity activity, String text) {
        scrollTo(activity, R.id.recyclerView, text);
    }

    /** Scrolls the list with the given id, as a user would, until the text shows in the activity. */
    protected static void scrollTo(Activity activity, int listId, String text) {
        View root = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; findText(root, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for a text to show in the dialog shown last, then clicks it (or its clickable parent) as a user would. */
    protected static void clickInDialog(String text) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        View view = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
