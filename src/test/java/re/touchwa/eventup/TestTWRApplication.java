package re.touchwa.eventup;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.onesignal.OSSubscriptionStateChanges;

import io.realm.Realm;

/**
 * The app's own Application for tests. Robolectric builds a new Application for every test in the
 * same class loader, so the process-wide singletons of the previous test (EventBus's default
 * instance, which installDefaultEventBus refuses to replace, and the app's helpers holding the old
 * Context and its preferences) are cleared first, as a fresh process would have them; then the
 * real onCreate runs, and the local database starts empty.
 */
public class TestTWRApplication extends TWRApplication {

    private static final String[] SINGLETONS = {
            "org.greenrobot.eventbus.EventBus",
            "re.touchwa.eventup.util.Router",
            "re.touchwa.eventup.util.Utils",
            "re.touchwa.eventup.util.SessionManager",
            "re.touchwa.eventup.util.EffectsUtils",
            "re.touchwa.eventup.util.chats.ChatManager",
            "re.touchwa.eventup.requests.TWRRequestQueue"};

    @Override
    public void onCreate() {
        for (String className : SINGLETONS) {
            try {
                for (Field field : Class.forName(className).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    /** OneSignal finds its observer's method among the class's own declared methods. */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        super.onOSSubscriptionChanged(stateChanges);
    }
}
