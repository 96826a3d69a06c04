/*
 * Sets up the app process once at startup and then acts as a static hub that other code reaches
 * without holding the instance. onCreate stores the instance and starts analytics, crash
 * reporting, push notifications, Twitter login, location, cookies, the database, the icon font and
 * the event bus. It then builds the emoticon keyboard config and applies the language code. Colors
 * and the font family are read lazily from the current event's Setup row in the default Realm and
 * cached in static fields, which the reset flags clear. The static helpers depend on onCreate
 * having run, because they read mInstance, mFusedLocationClient and the default Realm
 * configuration that it sets.
 */
package re.touchwa.eventup;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import re.touchwa.eventup.emoticongifkeyboard.EmoticonGIFKeyboardFragment;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.Emoticon;
import re.touchwa.eventup.emoticongifkeyboard.emoticons.EmoticonSelectListener;
import re.touchwa.eventup.emoticongifkeyboard.ios.IosEmoticonProvider;
import re.touchwa.eventup.models.Color;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.one_signal.TWRNotificationOpenedHandler;
import re.touchwa.eventup.util.LocaleUtils;
import re.touchwa.eventup.util.PersistentCookieStore;
import re.touchwa.eventup.util.TWRLog;
import re.touchwa.eventup.util.Utils;

public class TWRApplication extends MultiDexApplication implements OSSubscriptionObserver {

    /**
     * Created in onCreate and used by getLastKnownLocation only when the permission check passes.
     */
    private static FusedLocationProviderClient mFusedLocationClient;
    /**
     * Held weakly so that remembering the current activity never keeps it alive; getActiveActivity
     * returns null before any setActiveActivity call or once the activity has been collected.
     */
    private static WeakReference<AppCompatActivity> activeActivity;
    private static EmoticonGIFKeyboardFragment.EmoticonConfig mEmoticonConfig;
    /**
     * Cache of parsed ARGB colors keyed by the Setup color name; initApplicationColors treats an
     * empty map as not yet loaded.
     */
    private static HashMap<String, Integer> mApplicationColor = new HashMap<>();
    /**
     * An empty value means not loaded; after loading it holds the Setup value or "default".
     */
    private static String mFontFamily = "";

    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set at the start of onCreate and never cleared, so getInstance returns null only before the
     * application object exists.
     */
    private static TWRApplication mInstance;

    @Override
    public void onCreate() {

        super.onCreate();

        // Assigned before any other setup, so static helpers and callbacks triggered during the
        // rest of onCreate can already reach the instance.
        mInstance = this;

        // Enable vector xml
        AppCompatDelegate.setCompatVectorFromResourcesEnabled( true );

        //Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Performance
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);

        // disabled(false) keeps crash reporting switched on when Fabric.with starts the kit below.
        final Crashlytics crashlyticsKit = new Crashlytics.Builder()
                        .core(new CrashlyticsCore.Builder().disabled(false).build())
                        .build();

        Fabric.with(this, crashlyticsKit);
        //OneSignal Initialization
        OneSignal.startInit(this)
                .filterOtherGCMReceivers(true)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new TWRNotificationOpenedHandler(this))
                .init();

        // Registered after init so that onOSSubscriptionChanged receives later subscription
        // changes and can store the push user id.
        OneSignal.addSubscriptionObserver(this);

        // Twitter Initialization
        TwitterConfig config = new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(getString(R.string.com_twitter_sdk_android_CONSUMER_KEY),
                        getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET)))
                .debug( false )
                .build();
        // The consumer key and secret come from string resources; the logger runs at DEBUG level
        // while debug(false) keeps the SDK's debug mode off.
        Twitter.initialize(config);


        mFusedLocationClient = LocationServices.getFusedLocationProviderClient( this );

        // Becomes the process-wide default CookieHandler, so HttpURLConnection requests keep
        // cookies in PersistentCookieStore; ACCEPT_ORIGINAL_SERVER accepts a cookie only when its
        // domain matches the server that sent it.
        CookieManager cookieManager = new CookieManager(new PersistentCookieStore(getApplicationContext()), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager);



        // Initialize the Realm
        Realm.init(this);
        // deleteRealmIfMigrationNeeded drops the stored database instead of migrating it when the
        // schema changes, so cached rows such as Setup are lost after a model change.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(realmConfiguration);

        // Set font awesome to the app
        Iconics.init(getApplicationContext());
        // Registers the FontAwesome typeface so its icon keys resolve wherever Iconics draws
        // icons.
        Iconics.registerFont(new FontAwesome());

        // Init the indexed eventbus
        EventBus.builder().addIndex(new EventBusIndex()).throwSubscriberException(false).installDefaultEventBus();

        // Disable android:fileUriExposedException
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // Runs near the end of onCreate, so getEmoticonConfig returns null only if it is read
        // before onCreate reaches this point.
        buildEmoticonConfig();
        // Applies the language code from Utils.getLanguageCode on each launch.
        setLocale(Utils.getLanguageCode());
    }

    /**
     * Builds the single shared keyboard config with the iOS-style emoticon set and a select
     * listener whose two callbacks do nothing.
     */
    private void buildEmoticonConfig() {
        mEmoticonConfig = new EmoticonGIFKeyboardFragment.EmoticonConfig()
                .setEmoticonProvider(IosEmoticonProvider.create())
                .setEmoticonSelectListener(new EmoticonSelectListener() {
                    @Override
                    public void emoticonSelected(Emoticon emoticon) { }

                    @Override
                    public void onBackSpace() { }
                });
    }

    public static TWRApplication getInstance() {
        return mInstance;
    }

    /**
     * Sets the default locale through LocaleUtils, then passes the base context's current
     * configuration to LocaleUtils.updateConfig, the same call onConfigurationChanged makes for
     * each new configuration.
     */
    public void setLocale(String lang) {
        LocaleUtils.setLocale(new Locale(lang));
        LocaleUtils.updateConfig(this, getBaseContext().getResources().getConfiguration());
    }

    public static void initApplicationColors(Context context) {
        initApplicationColors(context, false);
    }

    /**
     * Fills mApplicationColor from the Setup row whose id matches Utils.getEventIdFromShared,
     * parsing each color string with Color.parseColor. With reset set, the cache and the Utils
     * list colors are cleared first so a different event's colors replace the old ones. If no
     * Setup exists the map stays empty, so the next call queries Realm again.
     */
    public static void initApplicationColors(Context context, boolean reset) {
        if (reset) {
            mApplicationColor.clear();
            Utils.resetListColors();
        }
        // A non-empty map counts as already loaded, even if it was filled for another event,
        // unless reset is true.
        if (mApplicationColor.size() > 0) return;
        Realm realm = Realm.getDefaultInstance();
        Setup setup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
        if (setup != null) {
            for (Color color : setup.realmGet$colors()) {
                mApplicationColor.put(color.realmGet$name(), android.graphics.Color.parseColor(color.realmGet$color()));
            }
            // Once a Setup is found, the three list colors are always present: if Setup lacks
            // listColorOdd, for example, Utils.createColorByType(context, "odd") supplies it.
            if (mApplicationColor.get("listColorEven") == null) {
                mApplicationColor.put("listColorEven", Utils.createColorByType(context, "even"));
            }
            if (mApplicationColor.get("listColorOdd") == null) {
                mApplicationColor.put("listColorOdd", Utils.createColorByType(context, "odd"));
            }
            if (mApplicationColor.get("listColorSelected") == null) {
                mApplicationColor.put("listColorSelected", Utils.createColorByType(context, "selected"));
            }
        }
        // Each call opens its own Realm instance and closes it here, so the Setup object must not
        // be used after this line.
        realm.close();
    }

    public static void initFontFamily(Context context) {
        initFontFamily(context, false);
    }

    /**
     * Reads the current event's font family once; with no Setup it falls back to "default", so
     * later calls return at once. If Setup holds a null or empty family, the emptiness check lets
     * the next call query Realm again.
     */
    public static void initFontFamily(Context context, boolean reset) {
        if (reset) mFontFamily = "";
        if (!TextUtils.isEmpty(mFontFamily)) return;
        Realm realm = Realm.getDefaultInstance();
        Setup setup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
        if (setup != null) {
            mFontFamily = setup.realmGet$fontFamily();
        } else {
            mFontFamily = "default";
        }
        realm.close();
    }

    /**
     * Resolves a color by name in three steps: the cache, then the current event's Setup color
     * (parsed but not cached), then an app color resource with the same name. Returns null when
     * none matches, so callers must handle a missing color.
     */
    public static Integer getColorByName(Context context, String name) {
        Integer color = mApplicationColor.get(name);
        if (color != null) return color;
        Realm realm = Realm.getDefaultInstance();
        Setup setup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(context)).findFirst();
        if (setup != null) {
            Color colorObj = setup.getColorByName(name);
            if (colorObj != null) {
                 // The value is already a plain int, so the Realm can be closed before returning
                 // it.
                 int parsed = android.graphics.Color.parseColor(colorObj.realmGet$color());
                 realm.close();
                 return parsed;
            }
        }
        realm.close();
        // getIdentifier returns 0 when no color resource has this name, for example "primary", and
        // that leads to the null return.
        int colorRes = context.getResources().getIdentifier(name, "color", context.getPackageName());
        if (colorRes > 0) {
            return context.getResources().getColor(colorRes);
        }
        return null;
    }

    public static EmoticonGIFKeyboardFragment.EmoticonConfig getEmoticonConfig() {
        return mEmoticonConfig;
    }

    public static void setActiveActivity(AppCompatActivity activity) {
        activeActivity = new WeakReference<>(activity);
    }

    public static AppCompatActivity getActiveActivity() {
        if (activeActivity == null) return null;
        return activeActivity.get();
    }

    /**
     * Asks the fused location client for its last known fix and reports through the given
     * listeners. On Android 6.0 and above it fails at once unless coarse or fine location is
     * granted. Below that version permissions are granted at install time, and the check is
     * skipped, which is why MissingPermission is suppressed.
     */
    @SuppressLint("MissingPermission")
    public static void getLastKnownLocation(OnSuccessListener<Location> success, OnFailureListener failure) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission( mInstance, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission( mInstance, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
        {
            failure.onFailure(new Exception("Permission not granted."));
        } else {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(success)
                    .addOnFailureListener(failure);
        }
    }

    public static String getFontFamily(Context context) {
        if (TextUtils.isEmpty(mFontFamily)) {
            initFontFamily(context);
        }
        return mFontFamily;
    }

    /**
     * Passes each new configuration to LocaleUtils.updateConfig, as setLocale does for the current
     * one.
     */
    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        LocaleUtils.updateConfig(this, config);
    }

    /**
     * Acts only on the change from unsubscribed to subscribed, saving the push user id through
     * Utils.setSharedValue under SHARED_NOTIFICATION and SHARED_TOKEN. Unsubscribing or any other
     * change leaves the stored value as it was.
     */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        if (!stateChanges.getFrom().getSubscribed() &&
                stateChanges.getTo().getSubscribed()) {
            String playerID = stateChanges.getTo().getUserId();
            TWRLog.d("onOSSubscriptionChanged - getting player Id");
            TWRLog.d("onOSSubscriptionChanged", playerID);
            Utils.setSharedValue(this, "SHARED_NOTIFICATION", "SHARED_TOKEN", playerID);
        }
    }
}
