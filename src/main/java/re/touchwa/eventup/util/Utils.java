/*
 * Static helpers for an event app on Android: SharedPreferences access, theme colours and fonts
 * from the event setup, styled dialogs and alert banners, the mapping from tile type strings to
 * screens and their extras, file download and open, Base64 encoding and decoding, and participant
 * filter rules. The dialog builders resolve their widget colour the same way: the named
 * "colorAccent", then "colorPrimary", then the accent resource. Their fonts pass through
 * loadFontInBaseOfSetup. Files flow from requestFileOpen through loadFileFromUrl or
 * openFileFromUrl into TWRFileDownloader, and the caller's closure receives the result. Rules flow
 * from conditionalFieldQuery through getFieldForParticipantFromKey and isVerified to the
 * per-operator checks. The only shared state is the three cached list colours and the single
 * lazily created instance.
 */
package re.touchwa.eventup.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.onesignal.OneSignal;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.HolderAdapter;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.tapadoo.alerter.Alert;
import com.tapadoo.alerter.Alerter;
import com.tapadoo.alerter.OnHideAlertListener;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Set;
import java.util.zip.InflaterInputStream;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import re.touchwa.eventup.R;
import re.touchwa.eventup.TWRApplication;
import re.touchwa.eventup.buildings.activity.BuildingsActivity;
import re.touchwa.eventup.certifications.activity.CertificationActivity;
import re.touchwa.eventup.chats.activity.ChannelsActivity;
import re.touchwa.eventup.classifications.activity.ClassificationDetailActivity;
import re.touchwa.eventup.classifications.activity.ClassificationsActivity;
import re.touchwa.eventup.commons.TWRActivity;
import re.touchwa.eventup.commons.events.AppRatingEvent;
import re.touchwa.eventup.commons.events.ErrorEvent;
import re.touchwa.eventup.commons.events.LogoutEvent;
import re.touchwa.eventup.commons.events.OpenFileIntent;
import re.touchwa.eventup.courses.activity.CoursesActivity;
import re.touchwa.eventup.exhibitors.activity.ExhibitorsActivity;
import re.touchwa.eventup.gallery.activity.GalleryActivity;
import re.touchwa.eventup.general.activity.LegalNotesActivity;
import re.touchwa.eventup.infos.activity.InfoDetailActivity;
import re.touchwa.eventup.infos.activity.InfosActivity;
import re.touchwa.eventup.main.activity.CreditsActivity;
import re.touchwa.eventup.models.Classification;
import re.touchwa.eventup.models.Color;
import re.touchwa.eventup.models.ConditionRule;
import re.touchwa.eventup.models.DynamicInfo;
import re.touchwa.eventup.models.Event;
import re.touchwa.eventup.models.Setup;
import re.touchwa.eventup.models.Tile;
import re.touchwa.eventup.models.VenueCategory;
import re.touchwa.eventup.news.activity.NewsActivity;
import re.touchwa.eventup.notifications.activity.NotificationsActivity;
import re.touchwa.eventup.participants.activity.ParticipantsActivity;
import re.touchwa.eventup.participants.activity.PhotosActivity;
import re.touchwa.eventup.polls.activity.PollsActivity;
import re.touchwa.eventup.posters.activity.PostersActivity;
import re.touchwa.eventup.products.activity.ProductsActivity;
import re.touchwa.eventup.requests.TWRFileDownloader;
import re.touchwa.eventup.speakers.activity.SpeakersActivity;
import re.touchwa.eventup.sponsors.activity.SponsorsActivity;
import re.touchwa.eventup.twitter.activity.TwitterFeedActivity;
import re.touchwa.eventup.user.activity.ProfileActivity;
import re.touchwa.eventup.venues.activity.VenuesActivity;
import re.touchwa.eventup.venues.activity.VenuesCategoriesActivity;
import re.touchwa.eventup.wall.activity.WallActivity;

/**
 * This class exposes useful functions.
 */
public class Utils extends DateUtils{

    /**
     * Cached list colours; -1 means not resolved yet. A colour that resolves to opaque white is
     * the int -1 as well, so it is looked up again on every call.
     */
    private static int listColorEven    = -1;
    private static int listColorOdd     = -1;
    private static int listColorSelected= -1;

    /** Makes createColorByType resolve the list colors again. */
    public static void resetListColors() {
        listColorEven = listColorOdd = listColorSelected = -1;
    }

    private static MaterialDialog materialDialog;

    /**
     * Created on the first getInstance call and kept for the process. The Context passed then is
     * the one stored, and later calls ignore their argument.
     */
    private static Utils mInstance;
    private Context mContext;

    protected Utils(Context context) {
        this.mContext = context;
    }

    public static Utils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Utils(context);
        }
        return mInstance;
    }

    /**
     * Locale.getLanguage returns lower-case codes, so a locale reporting "iw" comes back as "HE",
     * while an unmapped one such as "it" stays lower case. Callers that compare should ignore
     * case, as getCountdownFormat does.
     */
    public static String getLanguageCode() {
        String languageCode = Locale.getDefault().getLanguage();

        // Map legacy ISO codes to the current ones
        if (languageCode.equalsIgnoreCase("IW")) {
            languageCode = "HE";
        } else if (languageCode.equalsIgnoreCase("IN")) {
            languageCode = "ID";
        }  else if (languageCode.equalsIgnoreCase("JI")) {
            languageCode = "YI";
        }


        return languageCode;
    }

    /**
     * Four positional slots for days, hours, minutes and seconds. For example, String.format with
     * "2", "5", "3", "9" gives "2d 5h 3m 9s", or "2g 5h 3m 9s" for Italian, where only the day
     * letter differs.
     */
    public static String getCountdownFormat() {
        String languageCode = getLanguageCode();
        if (languageCode.equalsIgnoreCase("IT")) {
           return "%1$sg %2$sh %3$sm %4$ss";
        } else {
            return "%1$sd %2$sh %3$sm %4$ss";
        }
    }

    /**
     * Named colours from the application setup win over resources. An odd row with no named colour
     * is primary at alpha 35 composited over the background. With primary 0xFFFF0000 on white
     * 0xFFFFFFFF, green and blue are 255*(255-35)/255 = 220, giving 0xFFFFDCDC. A selected row
     * uses alpha 90, giving 0xFFFFA5A5. An even row is the plain background.
     */
    public static int createColorByType(Context context, String type) {
        Resources resources = context.getResources();

        Integer background;
        Integer colorPrimary;

        background   = TWRApplication.getColorByName(context, "background");
        colorPrimary  = TWRApplication.getColorByName(context, "colorPrimary");

        // getColorByName returns null when the setup has no such colour, so the compiled resource
        // is the fallback for both base colours.
        if (background == null) {
            background = resources.getColor(R.color.colorBackground);
        }

        if (colorPrimary == null) {
            colorPrimary = resources.getColor(R.color.colorPrimary);
        }

        // Each list color is resolved once and kept in a static field until resetListColors, which
        // a reset of the application colors calls. Unknown types return the accent resource and
        // are not cached.
        switch (type) {
            case "odd":
                if (listColorOdd != -1) {
                    return listColorOdd;
                }
                Integer colorRef = TWRApplication.getColorByName(context, "listColorOdd");
                if (colorRef == null) {
                    listColorOdd = ColorUtils.compositeColors(
                            ColorUtils.setAlphaComponent(
                                    colorPrimary,
                                    35),
                            background);
                } else {
                    listColorOdd = colorRef;
                }
                return listColorOdd;

            case "selected":
                if (listColorSelected != -1) {
                    return listColorSelected;
                }
                Integer colorRef1 = TWRApplication.getColorByName(context, "listColorSelected");
                if (colorRef1 == null) {
                    listColorSelected = ColorUtils.compositeColors(
                        ColorUtils.setAlphaComponent(
                                colorPrimary,
                                90),
                        background);
                } else {
                    listColorSelected = colorRef1;
                }
                return listColorSelected;

            case "even":
                if (listColorEven != -1) {
                    return listColorEven;
                }
                Integer colorRef2 = TWRApplication.getColorByName(context, "listColorEven");
                if (colorRef2 == null) {
                    listColorEven = background;
                } else {
                    listColorEven = colorRef2;
                }
                return listColorEven;

            // Any type other than the three list keys lands here, including a null type being
            // impossible because switch on a null String throws NullPointerException.
            default:
                return context.getResources().getColor(R.color.colorAccent);
        }
    }

    /**
     * A token stored under SHARED_NOTIFICATION takes priority. Only an empty or missing one falls
     * through to asking OneSignal for the current subscription user id.
     */
    public static String getPushNotificationToken(Context context) {
        String token = getStringFromShared(context, "SHARED_NOTIFICATION", "SHARED_TOKEN");
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        return OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
    }

    /**
     * A missing key yields "" rather than null.
     */
    public static String getStringFromShared(Context context, String sharedId, String key) {
        SharedPreferences preferences = context.getSharedPreferences(sharedId, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * The default is returned both when the key is absent and when the file was never written.
     */
    public static int getIntegerFromShared(Context context, String sharedId, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(sharedId, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public static Set<String> getSetOfStringsFromShared(Context context, String sharedId, String key, Set<String> defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(sharedId, Context.MODE_PRIVATE);
        return preferences.getStringSet(key, defaultValue);
    }

    /**
     * commit writes synchronously, which is why the lint warning that prefers apply is suppressed.
     * A value of any other type, such as Double or null, puts nothing, but the commit still runs.
     * A Set must hold only Strings, since the cast is unchecked.
     */
    @SuppressLint("ApplySharedPref")
    public static void setSharedValue(Context context, String sharedId, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(sharedId, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        if (value instanceof Boolean)           edit.putBoolean(key, (Boolean) value);
        else if (value instanceof String)       edit.putString(key, (String) value);
        else if (value instanceof Integer)      edit.putInt(key, (Integer) value);
        else if (value instanceof Float)        edit.putFloat(key, (Float) value);
        else if (value instanceof Long)         edit.putLong(key, (Long) value);
        else if (value instanceof Set)          edit.putStringSet(key, (Set<String>) value);
        edit.commit();
    }

    /**
     * -1 means no event has been stored yet under MAIN_SHARED/EVENT_ID. Realm lookups by this id
     * then match nothing.
     */
    public static int getEventIdFromShared(Context context) {
        return getIntegerFromShared(context, "MAIN_SHARED", "EVENT_ID", -1);
    }

    /**
     * Removes every key in the named file, not just one, and commits synchronously.
     */
    @SuppressLint("ApplySharedPref")
    public static void clearShared(Context context, String sharedId) {
        SharedPreferences preferences = context.getSharedPreferences(sharedId, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Wrapping lets the tint apply through DrawableCompat on all API levels. SRC_IN keeps the
     * drawable's own alpha shape and replaces its colour, so an icon becomes a single solid
     * colour.
     */
    public static Drawable getDrawableWithTint(Context context, int drawableId, int color) {
        // Get the drawable
        Drawable unwrappedDrawable = ContextCompat.getDrawable(context, drawableId);
        // Wrap the Drawable
        Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
        // Set color filter
        DrawableCompat.setTint(wrappedDrawable, color);
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN);

        return wrappedDrawable;
    }

    /**
     * Any failure while building the File is printed and reported as false, so false means either
     * missing or unreadable.
     */
    public static boolean checkIfFileExists(String uriDirPath, String filename){
        try{
            File file = new File(uriDirPath, filename);
            return file.exists();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    public static Uri getFileFromName(String uriDirPath, String filename){
        try {
            File file = new File(uriDirPath, filename);
            file.setReadable(true, false);

            String uriString = Uri.fromFile(file).toString();
            return Uri.parse(uriString);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    public static Class<?> getClassFromString(String className) {
        return getClassFromString("re.touchwa.novityLab", className);
    }

    /**
     * A name not containing the package gets it prefixed with no separator, so className must
     * start with a dot. For example, ".main.Foo" becomes "re.touchwa.novityLab.main.Foo". A null
     * className or a class that cannot be loaded returns null.
     */
    public static Class<?> getClassFromString(String packageName, String className) {
        if (packageName == null) {
            packageName = "re.touchwa.novityLab";
        }

        if (className != null) {
            if (!className.contains(packageName)) {
                className = packageName + className;
            }

            try {
                return Class.forName(className);
            } catch (ClassNotFoundException ignored) {}
        }
        return null;
    }

    /**
     * Matching is case-insensitive because the type is lower-cased first. Unknown types return
     * null. "logout" and "app_rating" also return null after posting their event on the default
     * EventBus, so callers must not start an activity for them. A null type throws
     * NullPointerException.
     */
    public static Class getClassFromTile(String type, Event event, String content) {
        switch (type.toLowerCase()) {
            case "news":                    return     NewsActivity.class;
            case "sessions":                return     CoursesActivity.class;
            case "exhibitors":              return     ExhibitorsActivity.class;
            case "gallery":                 return     GalleryActivity.class;
            case "credits":                 return     CreditsActivity.class;
            case "speakers":                return     SpeakersActivity.class;
            case "info":                    return     InfosActivity.class;
            case "posts":                   return     WallActivity.class;
            case "sponsors":                return     SponsorsActivity.class;
            // Exactly one venue category skips the category list and opens that category's venues
            // directly. getBundleFromTile supplies the matching extras. event must be non-null
            // here.
            case "venues":
                Realm venuesRealm = Realm.getDefaultInstance();
                RealmResults<VenueCategory>    categories = venuesRealm
                        .where(VenueCategory.class)
                        .equalTo("eventId", event.realmGet$id())
                        .findAll();
                int categoryCount = categories.size();
                // The count is read before close because RealmResults are unusable once their
                // Realm instance is closed.
                venuesRealm.close();

                return (categoryCount == 1) ? VenuesActivity.class : VenuesCategoriesActivity.class;
            case "dynamic_info":            return     InfoDetailActivity.class;
            case "twitter_feed":
            case "twitter":                 return     TwitterFeedActivity.class;
            case "profile":
            case "user_profile":            return     ProfileActivity.class;
            case "buildings":               return     BuildingsActivity.class;
            case "products":                return     ProductsActivity.class;
            case "notifications":           return     NotificationsActivity.class;
            case "polls":                   return     PollsActivity.class;
            case "participants":
            case "attendees":               return     ParticipantsActivity.class;
            case "posters":
            case "poster":                  return     PostersActivity.class;
            case "legal_notes":             return     LegalNotesActivity.class;
            case "logout":
                EventBus.getDefault().post(new LogoutEvent());
                break;

            case "app_rating":
                EventBus.getDefault().post(new AppRatingEvent());
                break;

            case "custom_objects":          return     CertificationActivity.class;
            case "user_photos":             return     PhotosActivity.class;
            case "settings_classification": return     ClassificationDetailActivity.class;
            case "classifications_list":    return       ClassificationsActivity.class;
            case "chat":                    return        ChannelsActivity.class;
        }
        return null;
    }

    /**
     * Builds the extras for the activity chosen by getClassFromTile with the same type. Returns
     * null for every type without a case, and for the classification and venue cases when their
     * conditions fail.
     */
    public static Bundle getBundleFromTile(String type, int tileId, Event event, String value) {
        Bundle bundle = null;
        switch (type.toLowerCase()) {
            // When no DynamicInfo has this id, the bundle still goes out with type 0 and empty
            // content, with value as the title.
            case "dynamic_info":
                int infoType = 0;
                Realm realm = Realm.getDefaultInstance();
                DynamicInfo info = realm.where(DynamicInfo.class)
                        .equalTo("id", tileId)
                        .findFirst();
                // The scalar fields are read after close. This relies on Realm keeping a managed
                // object readable until then. Moving the reads later would change what happens on
                // a closed instance.
                realm.close();

                String content = "";
                if (info != null) {
                    infoType    = info.realmGet$infoType();
                    content     = info.realmGet$content();
                }

                bundle = new Bundle();
                bundle.putString("TITLE", value);
                bundle.putInt("INFO_ID", tileId);
                bundle.putInt("BUNDLE_TYPE", infoType);
                bundle.putString("BUNDLE_CONTENT", content);
                break;

            case "twitter_feed":
            case "twitter":
                bundle = new Bundle();
                bundle.putString("TITLE", value);
                bundle.putString("TWITTER_TAG", event.realmGet$twitter_hash());
                break;

            // Only a classification with a non-empty link gets a bundle. The fixed type 6001 is
            // sent under BUNDLE_TYPE alongside the URL.
            case "settings_classification":
                Realm classificationRealm = Realm.getDefaultInstance();
                Classification classification = classificationRealm.where(Classification.class)
                        .equalTo("id", tileId).findFirst();
                classificationRealm.close();

                if (classification != null && !TextUtils.isEmpty(classification.realmGet$linkUrl())) {
                    bundle = new Bundle();
                    bundle.putString("TITLE", classification.realmGet$name());
                    bundle.putInt("BUNDLE_ID", classification.realmGet$id());
                    bundle.putInt("BUNDLE_TYPE", 6001);
                    bundle.putString("BUNDLE_URL", classification.realmGet$linkUrl());
                }
                break;

            // Mirrors getClassFromTile: with one category, the bundle carries that category's name
            // and id. With zero or several, it stays null and the categories screen needs no
            // extras. The Realm is closed only after the category fields are read.
            case "venues":  Realm venuesRealm = Realm.getDefaultInstance();
                            RealmResults<VenueCategory> categories = venuesRealm
                                    .where(VenueCategory.class)
                                    .equalTo("eventId", event.realmGet$id())
                                    .findAll();

                            if (categories.size() == 1) {
                                VenueCategory category = categories.first();
                                bundle = new Bundle();
                                bundle.putString("TITLE", category.realmGet$name());
                                bundle.putInt("BUNDLE_ID", category.realmGet$id());
                            }
                            venuesRealm.close();
                            break;
        }
        return bundle;
    }

    /**
     * Returns a builder, so the caller calls show. The positive button only closes the dialog
     * through its empty callback. The first typeface goes to the title and buttons (medium) and
     * the second to the content (regular), both remapped to the configured font family.
     */
    public static MaterialDialog.Builder createMaterialDialog(Activity activity, String title, String content, String positiveText) {
        Resources resources = activity.getResources();
        int         color = resources.getColor(R.color.colorAccent);

        // A failure while reading named colours is logged and leaves the accent resource in place,
        // so the dialog is still built.
        try {
            String  accentRef = "colorAccent";
            Integer accent    = TWRApplication.getColorByName(activity, accentRef);

            String  primaryRef = "colorPrimary";
            Integer primary    = TWRApplication.getColorByName(activity, primaryRef);

            if (accent != null)         color = accent;
            else if (primary != null)   color = primary;
        } catch (Exception e) {
            TWRLog.e(e);
        }

        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .onPositive((dialog, which) -> {})
                .titleGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.END)
                .widgetColor(color)
                .positiveColor(color)
                .negativeColor(color)
                .neutralColor(color)
                .typeface(loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_medium),
                                                TWRApplication.getFontFamily(activity),
                                                "medium"),
                        loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_regular),
                                              TWRApplication.getFontFamily(activity),
                                              "regular"))
                .theme(Theme.LIGHT)
                .stackingBehavior(StackingBehavior.ADAPTIVE);
    }

    /**
     * Two-button variant: the caller's ButtonCallback receives both presses, and title, buttons
     * and stacked buttons are all centred. The colour and font rules are the same as in the
     * one-button builder.
     */
    public static MaterialDialog.Builder createMaterialDialog(Activity activity, String title,
                                                              String content, String positiveText,
                                                              String negativeText,
                                                              MaterialDialog.ButtonCallback callback) {
        Resources resources = activity.getResources();
        int         color = resources.getColor(R.color.colorAccent);

        try {
            String  accentRef  = "colorAccent";
            Integer accent     = TWRApplication.getColorByName(activity, accentRef);

            String  primaryRef = "colorPrimary";
            Integer primary    = TWRApplication.getColorByName(activity, primaryRef);

            if (accent != null)         color = accent;
            else if (primary != null)   color = primary;
        } catch (Exception e) {
            TWRLog.e(e);
        }

        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .callback(callback)
                .titleGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .btnStackedGravity(GravityEnum.CENTER)
                .widgetColor(color)
                .positiveColor(color)
                .negativeColor(color)
                .neutralColor(color)
                .typeface(loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_medium),
                        TWRApplication.getFontFamily(activity),
                        "medium"),
                        loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_regular),
                                TWRApplication.getFontFamily(activity),
                                "regular"))
                .theme(Theme.LIGHT)
                .stackingBehavior(StackingBehavior.ADAPTIVE);
    }

    /**
     * An indeterminate spinner (progress(true, 0)) that the user cannot cancel. Whoever shows it
     * must dismiss it, as the download helpers below do in their callbacks.
     */
    public static MaterialDialog.Builder createProgressDialog(Activity activity, String title, String content) {
        Resources resources = activity.getResources();
        int         color = resources.getColor(R.color.colorAccent);

        try {
            String  accentRef = "colorAccent";
            Integer accent    = TWRApplication.getColorByName(activity, accentRef);

            String  primaryRef = "colorPrimary";
            Integer primary    = TWRApplication.getColorByName(activity, primaryRef);

            if (accent != null)         color = accent;
            else if (primary != null)   color = primary;
        } catch (Exception e) {
            TWRLog.e(e);
        }

        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .cancelable(false)
                .progress(true, 0)
                .widgetColor(color)
                .typeface(loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_medium),
                        TWRApplication.getFontFamily(activity),
                        "medium"),
                        loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_regular),
                                TWRApplication.getFontFamily(activity),
                                "regular"))
                .theme(Theme.LIGHT);
    }

    /**
     * Uses the colour given by the caller instead of resolving one. selectedValues holds the
     * indices of the items checked when the dialog opens, and the callback receives the chosen
     * indices.
     */
    public static MaterialDialog.Builder createMultiChoiceDialog(Activity activity,
                                                                 String title,
                                                                 Integer[] selectedValues,
                                                                 MaterialDialog.ListCallbackMultiChoice callback,
                                                                 String positiveText,
                                                                 String[] items, int color) {
        return new MaterialDialog.Builder(activity)
                .title(title)
                .items(items)
                .itemsCallbackMultiChoice(selectedValues, callback)
                .positiveText(positiveText)
                .widgetColor(color)
                .positiveColor(color)
                .negativeColor(color)
                .neutralColor(color)
                .typeface(loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_medium),
                        TWRApplication.getFontFamily(activity),
                        "medium"),
                        loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_regular),
                                TWRApplication.getFontFamily(activity),
                                "regular"))
                .theme(Theme.LIGHT);
    }

    /**
     * Single-choice list. The callback gets the tapped index and text. The positive button only
     * closes.
     */
    public static MaterialDialog.Builder  createListDialog(Activity activity, String title, String[] items,
                                                           MaterialDialog.ListCallback callback,
                                                           String positiveText) {

        Resources resources = activity.getResources();
        int         color = resources.getColor(R.color.colorAccent);

        try {
            String  accentRef = "colorAccent";
            Integer accent    = TWRApplication.getColorByName(activity, accentRef);

            String  primaryRef = "colorPrimary";
            Integer primary    = TWRApplication.getColorByName(activity, primaryRef);

            if (accent != null)         color = accent;
            else if (primary != null)   color = primary;
        } catch (Exception e) {
            TWRLog.e(e);
        }

        return new MaterialDialog.Builder(activity)
                .title(title)
                .items(items)
                .itemsCallback(callback)
                .positiveText(positiveText)
                .widgetColor(color)
                .positiveColor(color)
                .negativeColor(color)
                .neutralColor(color)
                .typeface(loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_medium),
                        TWRApplication.getFontFamily(activity),
                        "medium"),
                        loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_regular),
                                TWRApplication.getFontFamily(activity),
                                "regular"))
                .theme(Theme.LIGHT);
    }

    /**
     * The positive button opens the store listing through IntentHelper. The negative override only
     * calls the default, so it just closes the dialog.
     */
    public static void showRatingDialog(AppCompatActivity activity) {
        Utils.createMaterialDialog(activity,
                activity.getString(R.string.APP_RATING_title),
                activity.getString(R.string.APP_RATING_content),
                activity.getString(R.string.APP_RATING_positive),
                activity.getString(R.string.APP_RATING_negative),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        Intent intent = IntentHelper.createIntentForGooglePlay(activity, "re.touchwa.novityLab");
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }
                }).show();
    }

    /**
     * allowEmptyInput is false, so the positive button stays disabled while the field is empty.
     * The callback receives the text on confirm.
     */
    public static MaterialDialog.Builder createInputDialog(Activity activity, String title,
                                                           String content, int inputType,
                                                           String hint, String prefill,
                                                           MaterialDialog.InputCallback callback) {

        Resources resources = activity.getResources();
        int         color = resources.getColor(R.color.colorAccent);

        try {
            String  accentRef = "colorAccent";
            Integer accent    = TWRApplication.getColorByName(activity, accentRef);

            String  primaryRef = "colorPrimary";
            Integer primary    = TWRApplication.getColorByName(activity, primaryRef);

            if (accent != null)         color = accent;
            else if (primary != null)   color = primary;
        } catch (Exception e) {
            TWRLog.e(e);
        }

        return new MaterialDialog.Builder(activity)
                .title(title)
                .content(content)
                .inputType(inputType)
                .input(hint, prefill, false, callback)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .widgetColor(color)
                .positiveColor(color)
                .negativeColor(color)
                .neutralColor(color)
                .typeface(loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_medium),
                        TWRApplication.getFontFamily(activity),
                        "medium"),
                        loadFontInBaseOfSetup(activity, ResourcesCompat.getFont(activity, R.font.roboto_regular),
                                TWRApplication.getFontFamily(activity),
                                "regular"))
                .theme(Theme.LIGHT);
    }

    /**
     * Returns null when the read permission is missing on Android 6.0 and later, after showing an
     * error dialog, so callers must null-check before show. Older versions grant the permission at
     * install and skip the check.
     */
    public static FileChooserDialog.Builder createFileChooserDialog(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(activity,
                                                                  Manifest.permission.READ_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                Utils.createMaterialDialog(activity,
                                           null,
                                           activity.getString(R.string.ERROR_permission_required,
                                                              "READ_EXTERNAL_STORAGE"),
                                           activity.getString(R.string.close)).show();
                return null;
            }
        }

        return new FileChooserDialog.Builder(activity)
                .extensionsFilter(".png", ".jpg", ".jpeg", ".pdf", ".pdf");
    }

    /**
     * The header layout, gravity, content holder and adapter are all taken from the caller. The
     * returned dialog is created but not shown.
     */
    public static DialogPlus createListDialogPlus(Context context, BaseAdapter adapter,
                                                  int headerId, int gravity,
                                                  HolderAdapter holderAdapter, OnClickListener clickListener,
                                                  OnItemClickListener itemClickListener, OnDismissListener dismissListener) {
        return DialogPlus.newDialog(context)
                .setHeader(headerId)
                .setGravity(gravity)
                .setContentHolder(holderAdapter)
                .setAdapter(adapter)
                .setOnClickListener(clickListener)
                .setOnItemClickListener(itemClickListener)
                .setOnDismissListener(dismissListener).create();
    }

    /**
     * Three-second banner with no hide listener.
     */
    public static Alert createSnackBar(Activity activity, String text) {
        return createSnackBar(activity, text, 3000L, null);
    }

    /**
     * Reads the accent colour from the Setup of the stored event id rather than through
     * TWRApplication. A missing setup or colour keeps the accent resource. An unparsable colour
     * string makes parseColor throw, which is logged and leaves the resource colour. Returns the
     * shown Alert, or null if Alerter fails.
     */
    public static Alert createSnackBar(Activity activity, String text, long duration, OnHideAlertListener listener) {
        Resources resources = activity.getResources();
        int         color = resources.getColor(R.color.colorAccent);

        try {
            Realm realm = Realm.getDefaultInstance();
            // The inner finally closes the Realm even when the query or parseColor throws.
            try {
                Setup setup = realm.where(Setup.class).equalTo("id", Utils.getEventIdFromShared(activity)).findFirst();

                if (setup != null) {
                    String accentRef = "colorAccent";
                    Color accentColor = setup.getColorByName(accentRef);

                    if (accentColor != null) {
                        color = android.graphics.Color.parseColor(accentColor.realmGet$color());
                    }
                }
            } finally {
                realm.close();
            }
        } catch (Exception e) {
            TWRLog.e(e);
        }

        ColorDrawable alertColor = new ColorDrawable(color);
        try {
            Alerter alerter = Alerter.create(activity)
                    .setText(text)
                    .setBackgroundDrawable(alertColor)
                    .setDuration(duration);

            if (listener != null) {
                alerter.setOnHideListener(listener);
            }

            return alerter.show();

        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Fixed dark-red background with a warning icon. Any failure to show is swallowed, so nothing
     * reaches the caller.
     */
    public static void createErrorSnackBar(Activity activity, String text) {
        try {
            Alerter.create(activity)
                    .setText(text)
                    .setBackgroundColor(R.color.twr_material_red_900)
                    .setIcon(R.drawable.ic_warning)
                    .show();
        } catch (Exception ignored) {}
    }

    /**
     * Item 0 downloads into the app cache. Item 1 opens the file from the public Downloads folder,
     * downloading it there first if absent. The dialog is dismissed before either path starts.
     */
    public static void requestFileOpen(TWRActivity activity, Closure closure, String url) {
        String  options[] = new String[]{ activity.getString(R.string.COURSES_download_pdf), activity.getString(R.string.COURSES_open_pdf) };
        Utils.createListDialog(activity,
                               activity.getString(R.string.COURSES_dialog_pdf_title),
                               options,
                               (dialog, itemView, which, text) -> {
                                   try {
                                       dialog.dismiss();
                                   } catch (Exception ignored) {}

                                   switch (which) {
                                       case 0:  loadFileFromUrl(activity, closure, url);
                                           break;
                                       case 1:  openFileFromUrl(activity, closure, url);
                                           break;
                                   }
                               },
                               activity.getString(R.string.close)).show();
    }

    /**
     * The file name is the last path segment, taken with split. For example, "a/b/report.pdf"
     * gives "report.pdf". Because split drops trailing empty strings, "a/b/" gives "b". A query
     * string stays in the name.
     */
    public static void loadFileFromUrl(TWRActivity activity, Closure closure, String url) {
        String[] segments = url.split("/");
        String fileName = segments[segments.length - 1];

        MaterialDialog progress = Utils.createProgressDialog(activity, null, activity.getString(R.string.downloading_data)).show();

        TWRFileDownloader downloader = new TWRFileDownloader(activity);
        // The progress dialog is dismissed before the closure runs, so the closure may show its
        // own UI. The argument array order is URL, file name, target directory.
        downloader.run((tag, result, error) ->  {
            try {
                progress.dismiss();
            } catch (Exception ignored) {}
            closure.exec(tag, result, error);
        }, new Object[]{url, fileName, activity.getCacheDir().getAbsolutePath()});
    }

    /**
     * When the file already exists in public Downloads, an OpenFileIntent is posted on the
     * EventBus and the closure is not called. Otherwise the file is downloaded into that folder
     * and only the closure is told, with no open event posted.
     */
    public static void openFileFromUrl(TWRActivity activity, Closure closure, String url) {
        String[] segments = url.split("/");
        String fileName = segments[segments.length - 1];

        String  uriDirPath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        if (Utils.checkIfFileExists(uriDirPath, fileName)) {
            Uri fileUri = Utils.getFileFromName(uriDirPath, fileName);

            if (fileUri != null) {
                EventBus.getDefault().post(new OpenFileIntent(fileUri));
            } else {
                EventBus.getDefault().post(new ErrorEvent("ERRORE: Qualcosa non è andato a buon fine."));
            }
        } else {
            MaterialDialog  progress = Utils.createProgressDialog(activity, null, activity.getString(R.string.downloading_data)).show();

            TWRFileDownloader downloader = new TWRFileDownloader(activity);
            downloader.run((tag, result, error) -> {
                try {
                    progress.dismiss();
                } catch (Exception ignored) {}
                closure.exec(tag, result, error);
            }, new Object[]{url, fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()});
        }
    }

    /**
     * The window token comes from the given view, so it must be attached to a window. Any failure
     * is ignored and the keyboard stays as it was.
     */
    public static void forceKeyboardClose(Activity activity, View bindedView) {
        try {
            InputMethodManager input = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (input != null) {
                input.hideSoftInputFromWindow(bindedView.getWindowToken(), 0);
            }
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * Sizes the RecyclerView to the sum of its items' heights. Each item gets a fresh, unbound
     * holder of view type 0, measured with AT_MOST the current width and an unspecified height
     * (spec 0). For example, three 48px rows give a height of 144. Padding and item decorations
     * are not added. Before layout, getWidth is 0.
     */
    public static void setRecyclerViewHeightBasedOnChildren(RecyclerView mRecyclerView) {
        RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();
        if (mAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(mRecyclerView.getWidth(), View.MeasureSpec.AT_MOST);

        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder mView = mAdapter.createViewHolder(mRecyclerView, 0);

            mView.itemView.measure(desiredWidth, 0);
            totalHeight += mView.itemView.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
        params.height = totalHeight;
        mRecyclerView.setLayoutParams(params);
        mRecyclerView.requestLayout();
    }

    /**
     * Returns the first tile whose feature equals the given one ignoring case, or null when setup
     * is null or nothing matches. A tile with a null feature throws.
     */
    public static Tile getTileFromSetupWithFeature(Setup setup, String feature) {
        if (setup != null) {
            for (Tile tile : setup.realmGet$tiles()) {
                if (tile.realmGet$feature().toLowerCase().equalsIgnoreCase(feature)) {
                    return tile;
                }
            }
        }
        return null;
    }

    /**
     * JPEG at quality 20.
     */
    public static String encodeBitmapToBase64(Bitmap image) {
        return encodeBitmapToBase64(image, 20);
    }

    /**
     * Base64.DEFAULT inserts a line break every 76 characters. Any failure, including a null
     * bitmap, prints the trace and returns null.
     */
    public static String encodeBitmapToBase64(Bitmap image, int compression) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, compression, baos);
            byte[] bitmapdata = baos.toByteArray();

            String base64 = Base64.encodeToString(bitmapdata, Base64.DEFAULT);
            baos.close();
            return base64;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The buffer is sized to the file length, cast to int, and filled by one read call. Any
     * failure returns an empty string rather than null. The finally block closes the stream on
     * every path.
     */
    public static String encodeFileInBase64(File file) {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            byte fileContent[] = new byte[(int)file.length()];
            fin.read(fileContent);
            //create string from byte array
            return Base64.encodeToString(fileContent, Base64.DEFAULT);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException ignored) {}
            }
        }
        return "";
    }

    /**
     * The image is decoded and re-encoded as JPEG at quality 20, so the result is not the original
     * bytes. A stream that cannot be opened gives an empty string. An undecodable image gives
     * null, because encodeBitmapToBase64 fails on the null bitmap.
     */
    public static String encodeUriInBase64(Activity activity, Uri uri) {
        InputStream input = null;
        try {
            input = activity.getContentResolver().openInputStream(uri);
            Bitmap image = BitmapFactory.decodeStream(input);

            return encodeBitmapToBase64(image);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {}
            }
        }
        return "";
    }

    /**
     * The decoded bytes must be zlib-wrapped deflate data, since InflaterInputStream's default
     * Inflater expects the zlib header. Malformed Base64 or corrupt data throws to the caller.
     * Synchronized on the class, so concurrent calls run one at a time.
     */
    public static synchronized String decodeBase64WithZLibCompression(String base64) throws Exception {
        ByteArrayOutputStream  outStr       = new ByteArrayOutputStream();
        byte[]          compressedBytes     = Base64.decode(base64, Base64.DEFAULT);
        ByteArrayInputStream   bais         = new ByteArrayInputStream(compressedBytes);
        InflaterInputStream    datastream   = new InflaterInputStream(bais);

        byte[] buff = new byte[4096];

        int read;
        while ((read = datastream.read(buff)) != -1) {
            // The bytes are collected and turned into UTF-8 text once, so a letter split across
            // two chunks stays whole.
            outStr.write(buff, 0, read);
        }

        try {
            datastream.close();
            bais.close();
        } catch (Exception ignored) {}

        return outStr.toString("UTF-8");
    }

    /**
     * Maps a style name to the same weight in the configured family. A null or empty style counts
     * as "regular". An unknown style, or a family other than the two handled (for example
     * "default"), returns input unchanged. A null fontFamily throws NullPointerException.
     */
    public static Typeface loadFontInBaseOfSetup(Context context, Typeface input, String fontFamily, String typefaceStyle) {
        if (TextUtils.isEmpty(typefaceStyle)) typefaceStyle = "regular";
        //san_francisco
        if (fontFamily.equalsIgnoreCase("san_francisco")) {
            if (typefaceStyle.equalsIgnoreCase("light")) {
                return ResourcesCompat.getFont(context, R.font.sf_light);
            } else if (typefaceStyle.equalsIgnoreCase("regular")) {
                return ResourcesCompat.getFont(context, R.font.sf_regular);
            } else if (typefaceStyle.equalsIgnoreCase("italic")) {
                return ResourcesCompat.getFont(context, R.font.sf_italic);
            } else if (typefaceStyle.equalsIgnoreCase("medium")) {
                return ResourcesCompat.getFont(context, R.font.sf_medium);
            } else if (typefaceStyle.equalsIgnoreCase("bold")) {
                return ResourcesCompat.getFont(context, R.font.sf_bold);
            } else if (typefaceStyle.equalsIgnoreCase("black")) {
                return ResourcesCompat.getFont(context, R.font.sf_black);
            } else  {
                return input;
            }
        }
        //open_sans
        if (fontFamily.equalsIgnoreCase("open_sans")) {
            if (typefaceStyle.equalsIgnoreCase("light")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_light);
            } else if (typefaceStyle.equalsIgnoreCase("regular")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_regular);
            } else if (typefaceStyle.equalsIgnoreCase("italic")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_italic);
            } else if (typefaceStyle.equalsIgnoreCase("medium")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_medium);
            } else if (typefaceStyle.equalsIgnoreCase("bold")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_bold);
            } else if (typefaceStyle.equalsIgnoreCase("black")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_black);
            } else  {
                return input;
            }
        }
        return input;
    }

    /**
     * Infers the weight by comparing input against each Roboto typeface by reference, then swaps
     * in that weight of the configured family. Input that matches none of them, or a family other
     * than the two handled, is returned unchanged.
     */
    public static Typeface loadFontInBaseOfSetup(Context context, Typeface input, String fontFamily) {
        if (fontFamily.equalsIgnoreCase("default")) return input;

        if (input == ResourcesCompat.getFont(context, R.font.roboto_light)) {
            if (fontFamily.equalsIgnoreCase("san_francisco")) {
                return ResourcesCompat.getFont(context, R.font.sf_light);
            } else if (fontFamily.equalsIgnoreCase("open_sans")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_light);
            }
        } else if (input == ResourcesCompat.getFont(context, R.font.roboto_italic)) {
            if (fontFamily.equalsIgnoreCase("san_francisco")) {
                return ResourcesCompat.getFont(context, R.font.sf_italic);
            } else if (fontFamily.equalsIgnoreCase("open_sans")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_italic);
            }
        } else if (input == ResourcesCompat.getFont(context, R.font.roboto_regular)) {
            if (fontFamily.equalsIgnoreCase("san_francisco")) {
                return ResourcesCompat.getFont(context, R.font.sf_regular);
            } else if (fontFamily.equalsIgnoreCase("open_sans")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_regular);
            }
        } else if (input == ResourcesCompat.getFont(context, R.font.roboto_medium)) {
            if (fontFamily.equalsIgnoreCase("san_francisco")) {
                return ResourcesCompat.getFont(context, R.font.sf_medium);
            } else if (fontFamily.equalsIgnoreCase("open_sans")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_medium);
            }
        } else if (input == ResourcesCompat.getFont(context, R.font.roboto_bold)) {
            if (fontFamily.equalsIgnoreCase("san_francisco")) {
                return ResourcesCompat.getFont(context, R.font.sf_bold);
            } else if (fontFamily.equalsIgnoreCase("open_sans")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_bold);
            }
        } else if (input == ResourcesCompat.getFont(context, R.font.roboto_black)) {
            if (fontFamily.equalsIgnoreCase("san_francisco")) {
                return ResourcesCompat.getFont(context, R.font.sf_black);
            } else if (fontFamily.equalsIgnoreCase("open_sans")) {
                return ResourcesCompat.getFont(context, R.font.open_sans_black);
            }
        }
        return input;
    }

    /**
     * A top-level key is matched case-sensitively by has. Otherwise each {key, value} entry of
     * custom_fields is matched ignoring case. For example, key "company" finds
     * {"key":"Company","value":"X"} and returns "X". Nothing found, or any exception such as a
     * null array entry, gives "".
     */
    public static String getFieldForParticipantFromKey(JSONObject jsonObject, String key) {
        try {
            if (jsonObject.has(key)) {
                return jsonObject.optString(key, "");
            } else {
                JSONArray customFields = jsonObject.optJSONArray("custom_fields");
                if (customFields != null) {
                    for (int i = 0; i < customFields.length(); i++) {
                        JSONObject object = customFields.optJSONObject(i);
                        if (object.optString("key","").equalsIgnoreCase(key)) {
                            return object.optString("value");
                        }
                    }
                }
            }
        } catch (Exception ignored) {}

        return "";
    }

    /**
     * AND returns false at the first failing rule, and OR returns true at the first passing rule.
     * With no rules, AND gives true and OR gives false. Any other operator string, which is
     * compared case-sensitively, or unparsable participant JSON gives false.
     */
    public static boolean conditionalFieldQuery(String columnsLogicOperator, RealmList<ConditionRule> conditionRules, String participant) {
        try {
            JSONObject jsonObject = new JSONObject(participant);
            for (ConditionRule rule : conditionRules) {
                String ruleValue = rule.realmGet$value();
                String fieldValue = getFieldForParticipantFromKey(jsonObject, rule.realmGet$column());
                String operator = rule.realmGet$operator();

                boolean verify = isVerified(operator, ruleValue, fieldValue);

                if (columnsLogicOperator.equals("AND")) {
                    if (!verify) return false;
                } else if (columnsLogicOperator.equals("OR")){
                    if (verify) return true;
                }
            }
            if (columnsLogicOperator.equals("AND")) return true;
            else if (columnsLogicOperator.equals("OR")) return false;
        } catch (Exception ignored) {}

        return false;
    }

    /**
     * Operator codes: 0 equal ignoring case, 1 substring ignoring case, 2 not equal ignoring case,
     * 3 exact equal, 4 not exactly equal, 5 in the comma list, 6 not in it. Any other code counts
     * as not verified.
     */
    private static boolean isVerified(String operator, String ruleValue, String fieldValue) {
        boolean verify = false;
        if (operator.equalsIgnoreCase("0")) {
            verify = likeOperator(ruleValue, fieldValue, false);
        } else if (operator.equalsIgnoreCase("1")) {
            verify = likeOperator(ruleValue, fieldValue, true);
        } else if (operator.equalsIgnoreCase("2")) {
            verify = notLikeOperator(ruleValue, fieldValue);
        } else if (operator.equalsIgnoreCase("3")) {
            verify = fieldValue.equals(ruleValue);
        } else if (operator.equalsIgnoreCase("4")) {
            verify = !fieldValue.equals(ruleValue);
        } else if (operator.equalsIgnoreCase("5")) {
            verify = inOperator(fieldValue, ruleValue);
        } else if (operator.equalsIgnoreCase("6")) {
            verify = !inOperator(fieldValue, ruleValue);
        }
        return verify;
    }

    /**
     * With the percentage flag, the rule value only has to occur somewhere in the field. For
     * example, "ann" matches "Joanna".
     */
    private static boolean likeOperator(String likeValue, String fieldValue, boolean with_percentage) {
        if (!with_percentage) {
            return likeValue.equalsIgnoreCase(fieldValue);
        }
        return fieldValue.toLowerCase().contains(likeValue.toLowerCase());
    }

    private static boolean notLikeOperator(String ruleValue, String fieldValue) {
        return !likeOperator(ruleValue, fieldValue, false);
    }

    /**
     * The list is split on commas without trimming. For example, "a, b" yields "a" and " b", so
     * the field "b" does not match. Each element is compared ignoring case.
     */
    private static boolean inOperator(String fieldValue, String ruleValue) {
        String[] split = ruleValue.split(",");
        for (String s : split) {
            if (fieldValue.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * views, prefixes and labels are parallel arrays read by the same index. An empty label hides
     * its view, and a view is never made visible here. For example, format "%1$s %2$s" with
     * "Room:" and "A1" gives "Room: A1". The first font covers 0 to 5 and the second covers 6 to
     * 8.
     */
    public static void generateTextWithMultipleFonts(Context context, String format,
                                                     TextView[] views, String[] prefixes,
                                                     String[] labels, int firstFont, int secondFont) {
        Typeface font1 = ResourcesCompat.getFont(context, firstFont);
        Typeface font2 = ResourcesCompat.getFont(context, secondFont);

        for (int i = 0; i < views.length; i++) {
            TextView view = views[i];
            if (TextUtils.isEmpty(labels[i])) {
                view.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String formattedText = String.format(format, prefixes[i], labels[i]);
                builder.append(formattedText);

                // This span assumes the format puts the prefix first, since it runs from index 0
                // for the prefix's length.
                builder.setSpan(new CustomTypefaceSpan(font1),
                                0,
                                prefixes[i].length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // indexOf finds the first occurrence, so a label whose text also appears earlier
                // in the formatted string starts its span there.
                builder.setSpan(new CustomTypefaceSpan(font2),
                                formattedText.indexOf(labels[i]),
                                formattedText.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                view.setText(builder, TextView.BufferType.SPANNABLE);
            }
        }
    }

}
