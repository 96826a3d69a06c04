/*
 * Exercises the app's push handling without a live push service. OneSignal open results are built
 * by hand and passed to the app's opened-notification handler. A Firebase data message is
 * delivered to the app's messaging service, and a OneSignal subscription change is pushed through
 * the library's private observer by reflection. The tests check that each supported notification
 * type opens its screen and stores its object, that unusable payloads or opens before an event and
 * login are chosen end on the splash screen, that the Firebase notification is shown, and that the
 * player id is stored.
 */
package re.touchwa.eventup.one_signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import re.touchwa.eventup.AppTestCase;
import re.touchwa.eventup.exhibitors.activity.ExhibitorDetailActivity;
import re.touchwa.eventup.fcm.FirebaseMessagingService;
import re.touchwa.eventup.gallery.activity.GalleryDetailActivity;
import re.touchwa.eventup.models.Gallery;
import re.touchwa.eventup.models.News;
import re.touchwa.eventup.news.activity.NewsDetailActivity;
import re.touchwa.eventup.polls.activity.PollDetailActivity;
import re.touchwa.eventup.posters.activity.PosterDetailActivity;
import re.touchwa.eventup.products.activity.ProductDetailActivity;
import re.touchwa.eventup.startup.activity.LoginActivity;
import re.touchwa.eventup.startup.activity.MultiEventActivity;
import re.touchwa.eventup.startup.activity.SplashActivity;
import re.touchwa.eventup.util.Utils;
import re.touchwa.eventup.web.activity.WebViewActivity;

public class PushTest extends AppTestCase {

    /** What OneSignal hands to the app's handler when a notification with this custom JSON is opened. */
    private static void open(String customJson) throws Exception {
        // The custom JSON is compressed in zlib format, DeflaterOutputStream's default, and then
        // Base64-encoded without line breaks under custom_json in the additional data.
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        // Closing the deflater through try-with-resources finishes the stream, so zlib holds the
        // complete compressed bytes before toByteArray reads them.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zlib)) {
            deflater.write(customJson.getBytes("UTF-8"));
        }
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject()
                .put("custom_json", Base64.encodeToString(zlib.toByteArray(), Base64.NO_WRAP));
        // The handler is built on the application context and called directly on the test thread,
        // as OneSignal would call it on an open.
        new TWRNotificationOpenedHandler(RuntimeEnvironment.getApplication()).notificationOpened(result);
    }

    /**
     * Waits until some view on the screen shows the given text.
     */
    private static void shows(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> findText(root, text) != null);
    }

    /** Each notification type stores the object it carries and opens the screen that shows it. */
    @Test
    public void anOpenedNotificationOpensTheScreenOfItsObject() throws Exception {
        // Every open in this test comes after login, since the next test shows that opens without
        // a login end on the splash.
        loginAs("anna", "anna-pass");

        open("{\"notification_type\":\"press_releases\",\"id\":50,\"title\":\"Doors open at 9\","
                + "\"description\":\"<p>Badges at the desk.</p>\",\"data_pubblicazione\":1735689600}");
        // Each open is followed by next(...) for the expected detail screen and a check of a value
        // only that payload supplied.
        shows(next(NewsDetailActivity.class), "Doors open at 9");

        open("{\"notification_type\":\"exhibitor_businesses\",\"id\":50,\"name\":\"Nova Stands\",\"stand\":\"C9\","
                + "\"email\":\"nova@example.com\",\"phone\":\"\",\"description\":\"\",\"image\":{},\"map\":{}}");
        shows(next(ExhibitorDetailActivity.class), "Nova Stands");

        open("{\"notification_type\":\"posters\",\"id\":50,\"title\":\"Queues at lunch\",\"authors\":\"M. Bianchi\","
                + "\"city\":\"Rome\",\"poster_number\":9,\"speakers\":[1]}");
        shows(next(PosterDetailActivity.class), "M. Bianchi");

        open("{\"notification_type\":\"polls\",\"id\":1,\"title\":\"Keynote\",\"question\":\"Did you like the keynote?\","
                + "\"poll_type\":0,\"start\":1717200000,\"end\":1924992000,\"replies\":[{\"id\":1,\"content\":\"Yes\"},{\"id\":2,\"content\":\"No\"}]}");
        shows(next(PollDetailActivity.class), "Did you like the keynote?");

        open("{\"notification_type\":\"products\",\"id\":50,\"title\":\"Lanyard\",\"description\":\"<p>Blue.</p>\"}");
        shows(next(ProductDetailActivity.class), "Lanyard");

        open("{\"notification_type\":\"galleries\",\"id\":1,\"object_date\":\"10/06/2030\",\"resource_type\":\"image\","
                + "\"detail\":\"\",\"list\":\"\",\"created_at\":\"2030-06-10T09:00:00.000Z\"}");
        // The gallery open is checked by the GALLERY_ID extra it carried, where the other types
        // are checked by shown text.
        assertEquals(1, next(GalleryDetailActivity.class).getIntent().getIntExtra("GALLERY_ID", 0));
        // Accented letters stay whole where the unpacked payload passes 4096 bytes.
        String accented = "<p>" + new String(new char[3000]).replace('\0', '\u00e8') + "</p>";
        open("{\"notification_type\":\"press_releases\",\"id\":51,\"title\":\"Caff\u00e8\",\"description\":\""
                + accented + "\",\"data_pubblicazione\":1735689600}");
        shows(next(NewsDetailActivity.class), "Caff\u00e8");
        // Each opened object is also stored: the long description comes back unchanged, the
        // gallery from the earlier open is present, and news 50 keeps its title after news 51 was
        // stored beside it.
        Realm realm = Realm.getDefaultInstance();
        assertEquals(accented, realm.where(News.class).equalTo("id", 51).findFirst().realmGet$description());
        assertNotNull(realm.where(Gallery.class).equalTo("id", 1).findFirst());
        assertEquals("Doors open at 9", realm.where(News.class).equalTo("id", 50).findFirst().realmGet$title());
        realm.close();

        // external_link carries only a value, which reaches the web view as BUNDLE_URL.
        open("{\"notification_type\":\"external_link\",\"value\":\"https://eventup.example.com/map\"}");
        assertEquals("https://eventup.example.com/map",
                next(WebViewActivity.class).getIntent().getStringExtra("BUNDLE_URL"));
    }

    /** Without a usable setup, login, type, object or payload the notification opens the app's start. */
    @Test
    public void aNotificationWithNothingToShowOpensTheSplash() throws Exception {
        // No event chosen and no login yet, so a product payload that opens its screen after login
        // opens the splash instead.
        open("{\"notification_type\":\"products\",\"id\":1,\"title\":\"Badge printer\"}");
        next(SplashActivity.class);
        // With an event chosen but the app still at login, the same payload again leads to the
        // splash.
        launch();
        click(next(MultiEventActivity.class), "EventUp Congress 2030");
        next(LoginActivity.class);
        open("{\"notification_type\":\"products\",\"id\":1,\"title\":\"Badge printer\"}");
        next(SplashActivity.class);

        loginAs("anna", "anna-pass");
        // After login, the types buildings and sessions, a product with no id, and text that is
        // not JSON each end on the splash.
        for (String customJson : new String[]{"{\"notification_type\":\"buildings\",\"id\":1}",
                "{\"notification_type\":\"sessions\",\"id\":1}", "{\"notification_type\":\"products\",\"title\":\"No id\"}",
                "not json"}) {
            open(customJson);
            next(SplashActivity.class);
        }
    }

    /** A Firebase data message shows the app's notification, which opens the start of the app. */
    @Test
    public void aFirebaseDataMessageShowsANotificationOpeningTheSplash() throws Exception {
        // The data fields message and category are put as extras on the intent that starts the
        // service.
        Intent message = new Intent(RuntimeEnvironment.getApplication(), FirebaseMessagingService.class)
                .putExtra("message", "Keynote moved to Hall B").putExtra("category", "news");
        // create then startCommand with flags 0 and start id 1 runs the service for one started
        // command.
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification under id 1001.
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("Keynote moved to Hall B", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the content intent acts as the user's tap on the notification.
        notification.contentIntent.send();
        next(SplashActivity.class);
    }

    /**
     * Sets a private field by reflection; getDeclaredField looks only at the target's own class,
     * so a field declared in a superclass throws NoSuchFieldException.
     */
    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** OneSignal tells its subscription observers (the app) that the device got a player id. */
    @Test
    public void thePlayerIdIsStoredWhenTheDeviceSubscribes() throws Exception {
        // The (boolean, boolean) constructor is not public, so it is opened with setAccessible,
        // and the same constructor makes both the bare from state and the subscribed to state.
        Constructor<?> state = Class.forName("com.onesignal.OSSubscriptionState").getDeclaredConstructor(boolean.class, boolean.class);
        state.setAccessible(true);
        Object subscribed = state.newInstance(true, false);
        set(subscribed, "userId", "player-7");
        set(subscribed, "pushToken", "push-token-7");
        set(subscribed, "accepted", true);
        set(subscribed, "userSubscriptionSetting", true);
        // The change runs from a bare state to one holding the player id, the push token and both
        // accepted flags.
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges();
        set(changes, "from", state.newInstance(true, false));
        set(changes, "to", subscribed);

        // The observable comes from OneSignal's private static getter, called with a null target,
        // and notifying it hands the change to the observers registered on it, the app among them.
        Method observers = OneSignal.class.getDeclaredMethod("getSubscriptionStateChangesObserver");
        observers.setAccessible(true);
        Object observable = observers.invoke(null);
        Method notifyChange = observable.getClass().getDeclaredMethod("notifyChange", Object.class);
        notifyChange.setAccessible(true);
        notifyChange.invoke(observable, changes);

        // The player id, not the push token, is what must appear under SHARED_TOKEN in the
        // SHARED_NOTIFICATION preferences.
        waitFor(() -> "player-7".equals(Utils.getStringFromShared(RuntimeEnvironment.getApplication(),
                "SHARED_NOTIFICATION", "SHARED_TOKEN")));
    }
}
